package com.welvolin.continuity.agent.brs.gui.selection.util;

import com.welvolin.continuity.agent.brs.gui.selection.table.util.SelectionState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;

import java.util.Vector;


/**************************************************************************
 * Class to return true or false information about objects and groups of objects
 *
 **************************************************************************/

public class StateGroup{

    /**
     * The vectors mix tree NodeState and table SelectionState constants, so each query accepts
     * either kind of state object.
     */
    private Vector<Object> unSelectGroup = new Vector<>();
    private Vector<Object> selectGroup   = new Vector<>();
    private Vector<Object> filterGroup   = new Vector<>();
    private Vector<Object> excludeGroup  = new Vector<>();

    /****
     * Public constructor of the StateGroup class used to create new instance of
     * the StateGroup object.
     *
     */

    public StateGroup(){
        // Each constant is listed in exactly one group, so a listed state answers true to exactly
        // one query. A new state must be added here, or every query returns false for it.
        unSelectGroup.addElement(NodeState.UN_SELECTED);
        // A semi-selected tree node counts as unselected.
        unSelectGroup.addElement(NodeState.SEMI_SELECTED);
        unSelectGroup.addElement(SelectionState.UN_SELECTED);

        selectGroup.addElement(NodeState.SELECTED);
        selectGroup.addElement(NodeState.SELECTED_CHILD);
        selectGroup.addElement(NodeState.SELECTED_CHILD_SEMI_EXCLUDED);
        selectGroup.addElement(NodeState.SELECTED_SEMI_EXCLUDED);
        selectGroup.addElement(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED);
        selectGroup.addElement(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED_SEMI_EXCLUDED);
        selectGroup.addElement(NodeState.FILTERED_CHILD_SELECTED);
        selectGroup.addElement(NodeState.FILTERED_CHILD_SELECTED_SEMI_EXCLUDED);
        // The table state SELECTED_FILTERED counts as selected, not as filtered.
        selectGroup.addElement(SelectionState.SELECTED);
        selectGroup.addElement(SelectionState.SELECTED_FILTERED);

        filterGroup.addElement(NodeState.SELECTED_CHILD_FILTERED);
        // The plain SELECTED_CHILD_FILTERED_CHILD counts as filtered. Only its _SELECTED variants
        // count as selected.
        filterGroup.addElement(NodeState.SELECTED_CHILD_FILTERED_CHILD);
        filterGroup.addElement(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED);
        filterGroup.addElement(NodeState.SELECTED_CHILD_FILTERED_SEMI_EXCLUDED);
        filterGroup.addElement(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED);
        filterGroup.addElement(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED);
        filterGroup.addElement(NodeState.FILTERED);
        filterGroup.addElement(NodeState.FILTERED_CHILD);
        filterGroup.addElement(NodeState.FILTERED_CHILD_SEMI_EXCLUDED);
        filterGroup.addElement(NodeState.FILTERED_SEMI_EXCLUDED);
        filterGroup.addElement(NodeState.FILTERED_CHILD_FILTERED);
        filterGroup.addElement(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED);

        excludeGroup.addElement(NodeState.SELECTED_CHILD_EXCLUDED);
        // The SEMI_SELECTED and SEMI_FILTERED variants of excluded states still count as excluded.
        excludeGroup.addElement(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_SELECTED);
        excludeGroup.addElement(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_FILTERED);
        excludeGroup.addElement(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED);
        excludeGroup.addElement(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_SELECTED);
        excludeGroup.addElement(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_FILTERED);
        excludeGroup.addElement(NodeState.FILTERED_CHILD_EXCLUDED);
        excludeGroup.addElement(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_SELECTED);
        excludeGroup.addElement(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_FILTERED);
        excludeGroup.addElement(SelectionState.EXCLUDED);

    }   /* end of constructor */


    /****
     * Is the object currently believed to be in an unselected state.
     * @param state Current state of the object being queried
     * @return boolean True = is unselected, False = not unselected
     */
    public boolean isInUnSelectGroup(Object state){
        // contains compares with equals, so membership relies on how the state classes define
        // equality. Any state not listed here gives false.
        return (unSelectGroup.contains(state));
    }

    /**
     * Is the object currently believed to be in a selected state.
     * @param state Current state of the object being queried
     * @return boolean True = is selected, False = not selected
     */
    public boolean isInSelectGroup(Object state){
        return (selectGroup.contains(state));
    }

    /**
     * Is the object currently believed to be in a filtered state.
     * @param state Current state of the object being queried
     * @return boolean True = is filtered, False = not filtered
     */
    public boolean isInFilterGroup(Object state){
        return (filterGroup.contains(state));
    }

    /**
     * Is the object currently believed to be in an excluded state.
     * @param state Current state of the object being queried
     * @return boolean True = is excluded, False = not excluded
     */
    public boolean isInExcludeGroup(Object state){
        return (excludeGroup.contains(state));
    }

}   /* end of class StateGroup */
