/*
 * Maps a parent tree node's NodeState, a row's current SelectionState and a SelectionEvent to the
 * SelectionState the row should take next, by looking the triple up in one fixed static table of
 * transitions. LOAD rows leave the current state open as a wildcard, so on load the result depends
 * only on the parent node's state. SELECTION_CHANGE rows key on both states and come in reverse
 * pairs, such as SELECTED to EXCLUDED and EXCLUDED to SELECTED, so repeated changes toggle.
 * getResultSelectionState scans the table in declaration order, returns the first match and falls
 * back to UN_SELECTED. The table is only read, so calls need no particular order.
 */
package com.welvolin.continuity.agent.brs.gui.selection.table.util;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;

/**
 * Pure lookup with no instance state. On LOAD, UN_SELECTED and SEMI_SELECTED parents give
 * UN_SELECTED, SELECTED_CHILD_EXCLUDED gives EXCLUDED, SELECTED_CHILD_FILTERED gives FILTERED and
 * FILTERED_CHILD_SELECTED gives SELECTED; a trailing SEMI part does not change the result, so
 * SELECTED_CHILD_SEMI_EXCLUDED still loads as SELECTED. The SELECTION_CHANGE rows for a parent
 * follow its LOAD result: UN_SELECTED parents flip UN_SELECTED and SELECTED, FILTERED parents flip
 * three pairs, and SELECTED or EXCLUDED parents flip SELECTED and EXCLUDED. So every loaded state
 * has a change row, and toggling never reaches the fallback.
 */
public class SelectionStateMachine {
	/**
	 * One row of the transition table: a key of parent node state, optional current state and
	 * event, plus the state to return. Its fields are written only by the constructor and the
	 * class has no setters, so a row cannot change after the table is built. The outer class reads
	 * the private fields directly, which Java allows for a nested class.
	 */
	private static class StateMapping {
		/**
		 * Key part compared first in the lookup, by calling equals on this value. It must
		 * therefore be non-null in every row, and each row in the table gives a NodeState constant
		 * here. The same parent state appears in several rows, once per event and current state.
		 */
		private NodeState parentNodeState;
		/**
		 * Either a required current state or null, and null means the row matches any current
		 * state, including a null argument. Only the LOAD rows use null, which is why a LOAD
		 * lookup ignores whatever current state the caller passes. The lookup tests for null
		 * before calling equals. Without that order the LOAD rows would throw NullPointerException
		 * during the scan.
		 */
		private SelectionState selectionState;
		/**
		 * Keeps LOAD rows apart from SELECTION_CHANGE rows for the same parent state. For example,
		 * the FILTERED LOAD row matches any current state, but it is skipped for a
		 * SELECTION_CHANGE lookup because this field differs. It is dereferenced with equals in
		 * the lookup, so every row must supply a non-null event, and each row in the table does.
		 */
		private SelectionEvent selectionEvent;
		/**
		 * Returned as-is when the row matches. Every row in the table gives a SelectionState
		 * constant here, and the fallback is also a constant, so getResultSelectionState never
		 * returns null with the table as written. A result is itself a valid current state for a
		 * later SELECTION_CHANGE lookup under the same parent, which is what makes repeated
		 * toggling work.
		 */
		private SelectionState resultState;
		
		/**
		 * Argument order is parent state, current state, event, result. The two SelectionState
		 * parameters share one type, so swapping them in a table entry compiles but quietly
		 * reverses that transition. Only the outer class builds rows, all in the static array
		 * initializer.
		 */
		private StateMapping(NodeState parentNodeState, SelectionState selectionState,
						     SelectionEvent selectionEvent, SelectionState resultState) {
			// Stored without checks: a null parent state is accepted here and shows up only later,
			// as a NullPointerException when the lookup calls equals on it.
			this.parentNodeState = parentNodeState;
			// A null kept here turns the row into a wildcard on current state; any non-null value
			// makes the row match only that exact current state.
			this.selectionState = selectionState;
			// Like the parent state, this value is dereferenced during lookup, so a null stored
			// here would throw during the scan rather than at construction.
			this.selectionEvent = selectionEvent;
			// Whatever is stored here is exactly what a matching lookup hands back; nothing maps
			// or copies it.
			this.resultState = resultState;
		}
	}
	
	// State machine is here
	private static StateMapping[] stateMappings = {new StateMapping(NodeState.UN_SELECTED, null, SelectionEvent.LOAD,
			   																SelectionState.UN_SELECTED),
			   									   new StateMapping(NodeState.SEMI_SELECTED, null, SelectionEvent.LOAD,
															        SelectionState.UN_SELECTED),
			   									   new StateMapping(NodeState.SELECTED, null, SelectionEvent.LOAD,
			   																SelectionState.SELECTED),
			   									   new StateMapping(NodeState.SELECTED_SEMI_EXCLUDED, null, SelectionEvent.LOAD,
			   																	  SelectionState.SELECTED),
			   									   new StateMapping(NodeState.SELECTED_CHILD, null, SelectionEvent.LOAD,
	   																				SelectionState.SELECTED),
	   									   	   	   new StateMapping(NodeState.SELECTED_CHILD_SEMI_EXCLUDED, null, SelectionEvent.LOAD,
															   				  	  SelectionState.SELECTED),
			   									   new StateMapping(NodeState.SELECTED_CHILD_EXCLUDED, null, SelectionEvent.LOAD,
																			   		  SelectionState.EXCLUDED),
			   									   new StateMapping(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_SELECTED, null, SelectionEvent.LOAD,
  																				  	  		  SelectionState.EXCLUDED),
  										   		   new StateMapping(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_FILTERED, null, SelectionEvent.LOAD,
	   																				  	  		  SelectionState.EXCLUDED),
	   									   	   	   new StateMapping(NodeState.SELECTED_CHILD_FILTERED, null, SelectionEvent.LOAD, SelectionState.FILTERED),
	   									   	   	   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_SEMI_EXCLUDED, null, SelectionEvent.LOAD, SelectionState.FILTERED),
	   									   	   	   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD, null, SelectionEvent.LOAD, SelectionState.FILTERED),
	   									   	   	   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED, null, SelectionEvent.LOAD, SelectionState.FILTERED),
	   									   	   	   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED, null, SelectionEvent.LOAD, SelectionState.FILTERED),
	   									   	   	   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED, null, SelectionEvent.LOAD, SelectionState.FILTERED),
	   									   	   	   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED, null, SelectionEvent.LOAD, SelectionState.EXCLUDED),
	   									   	   	   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_SELECTED, null, SelectionEvent.LOAD, SelectionState.EXCLUDED),
	   									   	   	   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_FILTERED, null, SelectionEvent.LOAD, SelectionState.EXCLUDED),
	   									   	   	   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED, null, SelectionEvent.LOAD, SelectionState.SELECTED),
	   									   	   	   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED_SEMI_EXCLUDED, null, SelectionEvent.LOAD, SelectionState.SELECTED),
	   									   	   	   
		                                           new StateMapping(NodeState.FILTERED, null, SelectionEvent.LOAD, SelectionState.FILTERED),
		                                    	   new StateMapping(NodeState.FILTERED_SEMI_EXCLUDED, null, SelectionEvent.LOAD, SelectionState.FILTERED),
		                                    	   new StateMapping(NodeState.FILTERED_CHILD, null, SelectionEvent.LOAD, SelectionState.FILTERED),
		                                    	   new StateMapping(NodeState.FILTERED_CHILD_SEMI_EXCLUDED, null, SelectionEvent.LOAD, SelectionState.FILTERED),
		                                    	   new StateMapping(NodeState.FILTERED_CHILD_FILTERED, null, SelectionEvent.LOAD, SelectionState.FILTERED),
		                                    	   new StateMapping(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED, null, SelectionEvent.LOAD, SelectionState.FILTERED),
		                                    	   new StateMapping(NodeState.FILTERED_CHILD_EXCLUDED, null, SelectionEvent.LOAD, SelectionState.EXCLUDED),
		                                    	   new StateMapping(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_SELECTED, null, SelectionEvent.LOAD, SelectionState.EXCLUDED),
		                                    	   new StateMapping(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_FILTERED, null, SelectionEvent.LOAD, SelectionState.EXCLUDED),
		                                    	   new StateMapping(NodeState.FILTERED_CHILD_SELECTED, null, SelectionEvent.LOAD, SelectionState.SELECTED),
		                                    	   new StateMapping(NodeState.FILTERED_CHILD_SELECTED_SEMI_EXCLUDED, null, SelectionEvent.LOAD, SelectionState.SELECTED),

		                                    	   
			   									   new StateMapping(NodeState.UN_SELECTED, SelectionState.UN_SELECTED, SelectionEvent.SELECTION_CHANGE, 
			   												   			SelectionState.SELECTED),
			   									   new StateMapping(NodeState.UN_SELECTED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE, 
	   															    SelectionState.UN_SELECTED),
	   									   	   	   new StateMapping(NodeState.SEMI_SELECTED, SelectionState.UN_SELECTED, SelectionEvent.SELECTION_CHANGE, 
			   												   			SelectionState.SELECTED),
			   									   new StateMapping(NodeState.SEMI_SELECTED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE, 
	   															    SelectionState.UN_SELECTED),
		                                           new StateMapping(NodeState.SELECTED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE, 
		                                        		            SelectionState.EXCLUDED),
		                                           new StateMapping(NodeState.SELECTED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE, 
		   	                                                        SelectionState.SELECTED),
		                                           new StateMapping(NodeState.SELECTED_SEMI_EXCLUDED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE, 
	                                        		                SelectionState.EXCLUDED),
	                                           	   new StateMapping(NodeState.SELECTED_SEMI_EXCLUDED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE, 
   	                                                                SelectionState.SELECTED),
	                                           	   new StateMapping(NodeState.SELECTED_CHILD, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE, 
        	                                                        SelectionState.EXCLUDED),
	                                           	   new StateMapping(NodeState.SELECTED_CHILD, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE, 
		                                                            SelectionState.SELECTED),
	                                           	   new StateMapping(NodeState.SELECTED_CHILD_EXCLUDED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE, 
	                                        		                SelectionState.EXCLUDED),
		                                           new StateMapping(NodeState.SELECTED_CHILD_EXCLUDED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE, 
	   	                                                            SelectionState.SELECTED),
		                                           new StateMapping(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_SELECTED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE, 
	                                        		                SelectionState.EXCLUDED),
			                                       new StateMapping(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_SELECTED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE, 
		   	                                                            SelectionState.SELECTED),
	                                        	   new StateMapping(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_FILTERED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE, 
       	                                                            	SelectionState.EXCLUDED),
				                                   new StateMapping(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_FILTERED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE, 
			   	                                                        SelectionState.SELECTED),
			   	                                   new StateMapping(NodeState.SELECTED_CHILD_SEMI_EXCLUDED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE, 
		        	                                                    SelectionState.EXCLUDED),
				                                   new StateMapping(NodeState.SELECTED_CHILD_SEMI_EXCLUDED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE, 
				   	                                                    SelectionState.SELECTED),
				                                   
				                                   
					                               new StateMapping(NodeState.FILTERED, SelectionState.FILTERED, SelectionEvent.SELECTION_CHANGE,
		           			                                        SelectionState.EXCLUDED),
					                               new StateMapping(NodeState.FILTERED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
					                                                SelectionState.FILTERED),
					                               new StateMapping(NodeState.FILTERED, SelectionState.UN_SELECTED, SelectionEvent.SELECTION_CHANGE,
                       			                                    SelectionState.SELECTED),
                       			                   new StateMapping(NodeState.FILTERED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.UN_SELECTED),
					                               new StateMapping(NodeState.FILTERED, SelectionState.EXCLUDED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                                                        			SelectionState.SELECTED_FILTERED),
                                                   
                                                   new StateMapping(NodeState.FILTERED, SelectionState.SELECTED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                               			                             SelectionState.EXCLUDED_FILTERED),

					                               new StateMapping(NodeState.FILTERED_SEMI_EXCLUDED, SelectionState.FILTERED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED),
					                               new StateMapping(NodeState.FILTERED_SEMI_EXCLUDED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.FILTERED),
                                                   new StateMapping(NodeState.FILTERED_SEMI_EXCLUDED, SelectionState.UN_SELECTED, SelectionEvent.SELECTION_CHANGE,
                                            			             SelectionState.SELECTED),
                                                   new StateMapping(NodeState.FILTERED_SEMI_EXCLUDED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                               			                            SelectionState.UN_SELECTED),
                                                   new StateMapping(NodeState.FILTERED_SEMI_EXCLUDED, SelectionState.EXCLUDED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                            			                                SelectionState.SELECTED_FILTERED),
                                                   new StateMapping(NodeState.FILTERED_SEMI_EXCLUDED, SelectionState.SELECTED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                                			                                SelectionState.EXCLUDED_FILTERED),

					                               new StateMapping(NodeState.FILTERED_CHILD, SelectionState.FILTERED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED),
					                               new StateMapping(NodeState.FILTERED_CHILD, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.FILTERED),
                                                   new StateMapping(NodeState.FILTERED_CHILD, SelectionState.UN_SELECTED, SelectionEvent.SELECTION_CHANGE,
                                        			                 SelectionState.SELECTED),
                                                   new StateMapping(NodeState.FILTERED_CHILD, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                            			                                SelectionState.UN_SELECTED),
                                                   new StateMapping(NodeState.FILTERED_CHILD, SelectionState.EXCLUDED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                        			                                    SelectionState.SELECTED_FILTERED),
                                                   new StateMapping(NodeState.FILTERED_CHILD, SelectionState.SELECTED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                            			                                SelectionState.EXCLUDED_FILTERED),
                                                   
					                               new StateMapping(NodeState.FILTERED_CHILD_SEMI_EXCLUDED, SelectionState.FILTERED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED),
					                               new StateMapping(NodeState.FILTERED_CHILD_SEMI_EXCLUDED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.FILTERED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_SEMI_EXCLUDED, SelectionState.UN_SELECTED, SelectionEvent.SELECTION_CHANGE,
                                            			                SelectionState.SELECTED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_SEMI_EXCLUDED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                                           			    SelectionState.UN_SELECTED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_SEMI_EXCLUDED, SelectionState.EXCLUDED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                        			                                    SelectionState.SELECTED_FILTERED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_SEMI_EXCLUDED, SelectionState.SELECTED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                                			                                SelectionState.EXCLUDED_FILTERED),
                                                   
					                               new StateMapping(NodeState.FILTERED_CHILD_FILTERED, SelectionState.FILTERED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED),
					                               new StateMapping(NodeState.FILTERED_CHILD_FILTERED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.FILTERED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_FILTERED, SelectionState.UN_SELECTED, SelectionEvent.SELECTION_CHANGE,
                                        			                 SelectionState.SELECTED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_FILTERED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                			                        SelectionState.UN_SELECTED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_FILTERED, SelectionState.EXCLUDED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                            			                                SelectionState.SELECTED_FILTERED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_FILTERED, SelectionState.SELECTED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED_FILTERED),

					                               new StateMapping(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.FILTERED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED),
					                               new StateMapping(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.FILTERED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.UN_SELECTED, SelectionEvent.SELECTION_CHANGE,
                                            			             SelectionState.SELECTED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                        			                SelectionState.UN_SELECTED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.EXCLUDED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                    			                                       SelectionState.SELECTED_FILTERED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.SELECTED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                                			                            SelectionState.EXCLUDED_FILTERED),

					                               new StateMapping(NodeState.FILTERED_CHILD_EXCLUDED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.SELECTED),
					                               new StateMapping(NodeState.FILTERED_CHILD_EXCLUDED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_SELECTED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                            			                SelectionState.SELECTED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_SELECTED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                    			                        SelectionState.EXCLUDED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_FILTERED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                			                                           SelectionState.SELECTED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_FILTERED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                			                                SelectionState.EXCLUDED),

					                               new StateMapping(NodeState.FILTERED_CHILD_SELECTED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.SELECTED),
					                               new StateMapping(NodeState.FILTERED_CHILD_SELECTED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_SELECTED_SEMI_EXCLUDED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                            			                SelectionState.SELECTED),
                                                   new StateMapping(NodeState.FILTERED_CHILD_SELECTED_SEMI_EXCLUDED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                    			                        SelectionState.EXCLUDED),

					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED, SelectionState.FILTERED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED),
					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.FILTERED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED, SelectionState.UN_SELECTED, SelectionEvent.SELECTION_CHANGE,
                                        			                 SelectionState.SELECTED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                            			                                SelectionState.UN_SELECTED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED, SelectionState.EXCLUDED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                        			                                    SelectionState.SELECTED_FILTERED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED, SelectionState.SELECTED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                                			                            SelectionState.EXCLUDED_FILTERED),

					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.FILTERED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED),
					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.FILTERED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.UN_SELECTED, SelectionEvent.SELECTION_CHANGE,
                                            			                SelectionState.SELECTED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                    			                        SelectionState.UN_SELECTED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.EXCLUDED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                				                                       SelectionState.SELECTED_FILTERED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.SELECTED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                                			                                SelectionState.EXCLUDED_FILTERED),

					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD, SelectionState.FILTERED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED),
					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.FILTERED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD, SelectionState.UN_SELECTED, SelectionEvent.SELECTION_CHANGE,
                                        			                 SelectionState.SELECTED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                    			                        SelectionState.UN_SELECTED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD, SelectionState.EXCLUDED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                                				                       SelectionState.SELECTED_FILTERED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD, SelectionState.SELECTED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                                			                            SelectionState.EXCLUDED_FILTERED),

					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED, SelectionState.FILTERED, SelectionEvent.SELECTION_CHANGE,
				                                                    SelectionState.EXCLUDED),
					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
	                                                                SelectionState.FILTERED),
	                                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED, SelectionState.UN_SELECTED, SelectionEvent.SELECTION_CHANGE,
	                                        			                SelectionState.SELECTED),
	                                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
	                                    			                    SelectionState.UN_SELECTED),
	                                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED, SelectionState.EXCLUDED_FILTERED, SelectionEvent.SELECTION_CHANGE,
					                                                   SelectionState.SELECTED_FILTERED),
	                                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED, SelectionState.SELECTED_FILTERED, SelectionEvent.SELECTION_CHANGE,
	                                			                        SelectionState.EXCLUDED_FILTERED),

					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED, SelectionState.FILTERED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED),
					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.FILTERED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED, SelectionState.UN_SELECTED, SelectionEvent.SELECTION_CHANGE,
                                        			                 SelectionState.SELECTED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                    			                        SelectionState.UN_SELECTED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED, SelectionState.EXCLUDED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                                				                       SelectionState.SELECTED_FILTERED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED, SelectionState.SELECTED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                                			                            SelectionState.EXCLUDED_FILTERED),

					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.FILTERED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED),
					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.FILTERED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.UN_SELECTED, SelectionEvent.SELECTION_CHANGE,
                                            			                SelectionState.SELECTED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                        			                    SelectionState.UN_SELECTED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.EXCLUDED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                 				                                       SelectionState.SELECTED_FILTERED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED, SelectionState.SELECTED_FILTERED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED_FILTERED),

					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.SELECTED),
					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_SELECTED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                            			                SelectionState.SELECTED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_SELECTED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                    			                        SelectionState.EXCLUDED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_FILTERED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                				                                       SelectionState.SELECTED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_FILTERED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                			                                SelectionState.EXCLUDED),

					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.SELECTED),
					                               new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                                                    SelectionState.EXCLUDED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED_SEMI_EXCLUDED, SelectionState.EXCLUDED, SelectionEvent.SELECTION_CHANGE,
                                            			                SelectionState.SELECTED),
                                                   new StateMapping(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED_SEMI_EXCLUDED, SelectionState.SELECTED, SelectionEvent.SELECTION_CHANGE,
                                    			                        SelectionState.EXCLUDED)									                        
            										};
	
	/**
	 * Returns the next selection state for a row, given its parent's node state, its current state
	 * and the event. Examples traced through the table: SEMI_SELECTED with any current state on
	 * LOAD gives UN_SELECTED. SELECTED_CHILD_FILTERED_CHILD_SELECTED on LOAD gives SELECTED.
	 * FILTERED with EXCLUDED_FILTERED on SELECTION_CHANGE gives SELECTED_FILTERED, and the same
	 * call with SELECTED_FILTERED gives EXCLUDED_FILTERED back. The method is static and only
	 * reads the shared table, so it needs no setup and no call order.
	 */
	public static SelectionState getResultSelectionState(NodeState nodeState, SelectionState selectionState, SelectionEvent selectionEvent) {
		// Linear scan in declaration order, and the first matching row wins. A row added later for
		// a combination an earlier row already covers would never be reached, so new rows must not
		// overlap existing ones. For FILTERED, EXCLUDED_FILTERED and SELECTION_CHANGE, the
		// FILTERED LOAD row passes the parent and wildcard checks but fails on the event. The scan
		// then goes on through the SELECTION_CHANGE rows to FILTERED with EXCLUDED_FILTERED. A
		// miss walks the whole table before falling back.
		for (StateMapping stateMapping : stateMappings) {
			// Three conditions joined with short-circuit AND. A row whose parent state differs is
			// rejected before its other fields are looked at. The null test must come before
			// equals on the row's current state, because LOAD rows store null there. The three
			// arguments are only ever passed into equals and never dereferenced here, so a null
			// argument causes no exception in this method itself.
			if (stateMapping.parentNodeState.equals(nodeState) &&
					(stateMapping.selectionState == null || stateMapping.selectionState.equals(selectionState)) &&
					stateMapping.selectionEvent.equals(selectionEvent)) {
				
				// Returns on the first hit without looking at later rows. Toggle example under a
				// FILTERED parent: FILTERED gives EXCLUDED, and feeding EXCLUDED back gives
				// FILTERED. Likewise UN_SELECTED gives SELECTED and SELECTED gives UN_SELECTED, so
				// two changes in a row restore the starting state.
				return stateMapping.resultState;
			}
		}
		
		// Fallback for any triple with no row. For example, SELECTED with current UN_SELECTED on
		// SELECTION_CHANGE has no row and returns UN_SELECTED, and so does FILTERED_CHILD_EXCLUDED
		// with current FILTERED. Callers get the same value from a real UN_SELECTED transition and
		// from a miss, so they cannot tell the two apart.
		return SelectionState.UN_SELECTED;
	}
}
