/*
 * A Swing tree node for one directory in a file-selection tree. It holds a NodeState plus per-node
 * lists of single files that were picked or excluded, chosen file versions and grouped
 * BackupFileHeader entries. Checkbox and filter toggles hand the change to the current NodeState,
 * then tell the panel's change listener and fire parent-changed and child-changed events. Nodes
 * registered as parent listeners take over the parent's checked flag and state, while child
 * listeners rebuild their own state from their children's states in childChanged. setNewState
 * clears the file lists and filter registration, depending on which state is entered.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree;

import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionConstants;
import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionPanel;
import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterFactory;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.FileVersionDetailsComposite;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.ChildChangeListener;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.FileSelectionComparator;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.ParentChangeListener;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;
import com.welvolin.continuity.core.domain.ShortcutFolder;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;

public class DirNode extends DefaultMutableTreeNode implements NodeStateOwner, ParentChangeListener, ChildChangeListener  {
	/**
	 * Files picked one by one inside this directory; addSelectedFile keeps entries unique, and
	 * removeAllSelectedFiles also drops them from the panel's selection registry.
	 */
	private List<File> selectedFiles = new Vector<File>();
	/**
	 * Files excluded one by one inside this directory, kept unique by addExcludedFile; a non-empty
	 * list pushes the node into a *_SEMI_EXCLUDED state during childChanged.
	 */
	private List<File> excludedFiles = new Vector<File>();
	/**
	 * Chosen version per file; setNewState never clears this map, so versions outlive selection
	 * changes.
	 */
	private Map<File,FileVersionDetailsComposite> selectedVersions = new HashMap<File,FileVersionDetailsComposite>();
	/**
	 * Created lazily on first add, so it stays null until then; both fire methods check for null
	 * before iterating.
	 */
	private Vector<ParentChangeListener> parentListeners; 
	private Vector<ChildChangeListener> childListeners;
	private boolean drive;                               
	/**
	 * Mirrors the checkbox: flipped by toggleCheckbox, forced to true by toggleFilter, and copied
	 * from the parent in parentChanged.
	 */
	private boolean checked;	         
	private boolean loaded;
	/**
	 * While true, getText returns the shared loading text instead of the stored name, and insert
	 * also sorts this node by that text.
	 */
	private boolean loading;	
	private String text;         
	private File file;                                   
	/**
	 * Starts unselected and is replaced only through setNewState, which also runs the cleanup tied
	 * to the new state.
	 */
	private NodeState currentNodeState = NodeState.UN_SELECTED;
	/**
	 * Supplies the filter registry, selection registry, change listener and selection source; most
	 * state-changing methods dereference it, so it must be non-null.
	 */
	private FileSelectionPanel fileSelectionPanel;
	/**
	 * Keys are ordered and matched by FileSelectionComparator rather than File.equals, so two File
	 * objects the comparator treats as equal share one header list.
	 */
	private Map<File,List<BackupFileHeader>> fileHeaderCollection = new TreeMap<File, List<BackupFileHeader>>(new FileSelectionComparator());
	/**
	 * A non-null value marks the node as a shortcut, which sorts it ahead of plain directories in
	 * insert.
	 */
	private ShortcutFolder shortcutFolder;
	
	/**
	 * Passes the text as the user object and allows children; the text is also kept in its own
	 * field so getText and setText can work on it apart from the user object.
	 */
	public DirNode(String text, FileSelectionPanel fileSelectionPanel) {
		super(text, true);
		
		this.text = text;
		this.fileSelectionPanel = fileSelectionPanel;
	}	

	/**
	 * Duplicates are not checked, so a listener added twice is called twice per event.
	 */
	public void addParentChangeListener(ParentChangeListener listener) {
		if(parentListeners == null) {
            parentListeners = new Vector<ParentChangeListener>() ;
        }

        parentListeners.addElement(listener) ;
	}
	
	public void addChildChangeListener(ChildChangeListener listener) {
		if(childListeners == null) {
            childListeners = new Vector<ChildChangeListener>() ;
        }

        childListeners.addElement(listener) ;
	}
	
	/**
	 * Vector.removeElement drops only the first matching entry, so a listener added twice must be
	 * removed twice.
	 */
	public void removeParentChangeListener(ParentChangeListener listener) {
		if(parentListeners != null)
			parentListeners.removeElement(listener);
	}
	
	public void removeChildChangeListener(ChildChangeListener listener) {
		if(childListeners != null)
			childListeners.removeElement(listener);
	}
	
	/**
	 * Each registered listener receives this node as the parent. A listener must not add or remove
	 * listeners on this node during the loop, or the Vector iterator throws
	 * ConcurrentModificationException.
	 */
	public void fireParentChanged() {
		if(parentListeners != null) {
			for (ParentChangeListener listener : parentListeners) {
				listener.parentChanged(this);
			}
		}
	}
	
	/**
	 * Each registered listener receives this node as the changed child and recomputes its own
	 * state in childChanged. That call fires again, so a change climbs as far as the listener
	 * chain reaches.
	 */
	public void fireChildChanged() {
		if(childListeners != null) {
			for (ChildChangeListener listener : childListeners) {
				listener.childChanged(this);
			}
		}
	}
	
	/**
	 * After the normal insert the whole child list is re-sorted, so childIndex only fixes the
	 * position until the sort runs. Shortcuts come first because the boolean pair is compared in
	 * reverse. Names then sort case-insensitively, so "b", "A" and shortcut "z" end up as "z",
	 * "A", "b". The raw cast assumes every child is a DirNode.
	 */
	public void insert(MutableTreeNode newChild, int childIndex) {
		super.insert(newChild, childIndex);
		
		Collections.sort((java.util.List) children, new Comparator<DirNode>() {
            public int compare(DirNode o1, DirNode o2) {
            	return new CompareToBuilder()
            		.append(o2.isShortcut(), o1.isShortcut())
            		.append(o1.getText().toLowerCase(), o2.getText().toLowerCase())
            		.toComparison();
            }
        });
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	/**
	 * Overridden only to hide the unchecked warning; callers cast the result to
	 * Enumeration<DirNode>.
	 */
	@SuppressWarnings("unchecked")
	public Enumeration children() {
		return super.children();
	}
			
	public String getText() {
		if(loading)
			return FileSelectionConstants.treeNodeLoadingText;
		else
			return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isDrive() {
		return drive;
	}

	public void setDrive(boolean drive) {
		this.drive = drive;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}	
	
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * Gives the file path, or "" when no file is set. A path wrapped in "$#" and "#$" is cut down
	 * to the part between the markers, so "$#Docs#$" shows as "Docs".
	 */
	public String getTooltipText(){
		String text = file != null ? file.getPath() : ""; 
		
		if(text.startsWith("$#") && text.endsWith("#$"))
			text = StringUtils.substringBetween(text, "$#", "#$");
		
		return text;
	}

	/**
	 * The state is stored before cleanup, so the checks below read the new state. UN_SELECTED and
	 * the three *CHILD_EXCLUDED variants listed drop both file lists and this node's filter
	 * factory. SELECTED and SELECTED_CHILD drop only the selected files and the filter, keeping
	 * exclusions. Every other state leaves lists and filters as they are. No events are fired
	 * here.
	 */
	public void setNewState(NodeState newState) {
		currentNodeState = newState;
		
		if(getCurrentNodeState().equals(NodeState.UN_SELECTED) ||
				getCurrentNodeState().equals(NodeState.SELECTED_CHILD_EXCLUDED) ||
				getCurrentNodeState().equals(NodeState.FILTERED_CHILD_EXCLUDED) ||
				getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED)) {
			removeAllExcludedFiles();
			removeAllSelectedFiles();
			fileSelectionPanel.getFilterRegistry().removeFilterFactory(this);
		}
		else if(getCurrentNodeState().equals(NodeState.SELECTED) || getCurrentNodeState().equals(NodeState.SELECTED_CHILD)) {
			removeAllSelectedFiles();
			fileSelectionPanel.getFilterRegistry().removeFilterFactory(this);
		}
	}
	
	public NodeState getCurrentNodeState() {
		return currentNodeState;
	}
	
	/**
	 * The flag is flipped first so the NodeState gets checkboxOn or checkboxOff for the new value
	 * and can move this node to its next state. Only then are the panel listener, parent listeners
	 * and child listeners told, so each of them sees the updated state.
	 */
	public void toggleCheckbox() {
		setChecked(!isChecked());
		
		if(isChecked())
			currentNodeState.checkboxOn(this);
		else 
			currentNodeState.checkboxOff(this);
		
		fileSelectionPanel.getFileSelectionChangeListener().treeSelectionStateChanged(this);		
		fireParentChanged();
		fireChildChanged();
	}
	
	/**
	 * Works out whether the given factory extends the parent's filter or matches it. A matching
	 * factory resets this node to the parent's filter. Otherwise it is registered as this node's
	 * own filter, calling filterExtended when the parent already has one and filterOn when not. A
	 * factory with no filters removes any own filter and calls filterOff. In every case checked
	 * ends up true and the same three notifications as toggleCheckbox follow.
	 */
	public void toggleFilter(FilterFactory filterFactory) {
		FilterFactory parentFilterFactory = fileSelectionPanel.getFilterRegistry().getParentFilterFactory(this);
		boolean filterExt = true;
		
		// check, if filter is an extending filter at first (descending)
		if(parentFilterFactory != null && parentFilterFactory.equals(filterFactory)) {
			filterExt = false;
		}
		
		// filter available
		if(filterFactory.hasFilters()){
			if(filterExt) {
				// set extending (descending) filter
				fileSelectionPanel.getFilterRegistry().addFilterFactory(this, filterFactory);
				
				if(parentFilterFactory != null) {
					currentNodeState.filterExtended(this);
				}
				else {
					currentNodeState.filterOn(this);
				}
					
			} else {
				// reset extending (descending) filter
				fileSelectionPanel.getFilterRegistry().removeFilterFactory(this);
				currentNodeState.filterOn(this);
			}
			
			setChecked(true);
		}
		// no filters available
		else {
			fileSelectionPanel.getFilterRegistry().removeFilterFactory(this);
			currentNodeState.filterOff(this);
			setChecked(true);
		}
				
		fileSelectionPanel.getFileSelectionChangeListener().treeSelectionStateChanged(this);		
		fireParentChanged();
		fireChildChanged();
	}

	/**
	 * Takes over the parent's checked flag, then lets the parent's state decide this node's state
	 * through childCreated. For the states listed below, leftover single-file choices are cleared
	 * because the inherited state now covers them. Only parent listeners are fired onward, so the
	 * change travels down levels that registered and never triggers childChanged here.
	 */
	public void parentChanged(DirNode parentNode) {
		setChecked(parentNode.isChecked());
		
		parentNode.getCurrentNodeState().childCreated(this);
		
		if(getCurrentNodeState().equals(NodeState.SELECTED) || 
		   getCurrentNodeState().equals(NodeState.SELECTED_SEMI_EXCLUDED) ||
		   getCurrentNodeState().equals(NodeState.SELECTED_CHILD) ||
		   getCurrentNodeState().equals(NodeState.SELECTED_CHILD_SEMI_EXCLUDED) ||
		   getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD) || 
		   getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED) ||
		   getCurrentNodeState().equals(NodeState.FILTERED) || 
		   getCurrentNodeState().equals(NodeState.FILTERED_CHILD) ||
		   getCurrentNodeState().equals(NodeState.SELECTED_CHILD_EXCLUDED) ||
		   getCurrentNodeState().equals(NodeState.FILTERED_CHILD_EXCLUDED)
		   ) {
			removeAllExcludedFiles();
			removeAllSelectedFiles();
		}
				
		// The panel listener is skipped while the selection source is loading, so bulk tree
		// building sends no per-node notices.
		if(!fileSelectionPanel.getFileSelectionSource().isLoading())
			fileSelectionPanel.getFileSelectionChangeListener().treeSelectionStateChanged(this);
		
		fireParentChanged();
	}
	
	/**
	 * Rebuilds this node's state from its direct children's states and its own file lists; the
	 * argument itself is not read. Each branch pairs a base state with its semi variant and picks
	 * the semi one when any listed child state or own file is found. For example, SELECTED with
	 * one child in SELECTED_CHILD_SEMI_EXCLUDED becomes SELECTED_SEMI_EXCLUDED, then returns to
	 * SELECTED once no such child or excluded file remains. States not listed are left unchanged.
	 * The setNewState calls run its cleanup, so falling back to UN_SELECTED also clears excluded
	 * files.
	 */
	public void childChanged(DirNode childNode) {
		if(getCurrentNodeState().equals(NodeState.UN_SELECTED) || 
				getCurrentNodeState().equals(NodeState.SEMI_SELECTED)) {
			if(isSomeChildren(NodeState.SELECTED) || 
			   isSomeChildren(NodeState.SEMI_SELECTED) ||
			   isSomeChildren(NodeState.SELECTED_SEMI_EXCLUDED) || 
			   isSomeChildren(NodeState.FILTERED_SEMI_EXCLUDED) ||
			   isSomeChildren(NodeState.FILTERED) ||
			   hasSelectedFiles()) {
				setNewState(NodeState.SEMI_SELECTED);
			} else {
				setNewState(NodeState.UN_SELECTED);
			}
		}
		else if(getCurrentNodeState().equals(NodeState.SELECTED) ||
				getCurrentNodeState().equals(NodeState.SELECTED_SEMI_EXCLUDED)) {
			if(isSomeChildren(NodeState.SELECTED_CHILD_EXCLUDED)      ||
			   isSomeChildren(NodeState.SELECTED_CHILD_SEMI_EXCLUDED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_SELECTED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_FILTERED) ||
			   hasExcludedFiles()) {
				setNewState(NodeState.SELECTED_SEMI_EXCLUDED);
			} else {
				setNewState(NodeState.SELECTED);
			}
		}
		else if(getCurrentNodeState().equals(NodeState.SELECTED_CHILD) ||
				getCurrentNodeState().equals(NodeState.SELECTED_CHILD_SEMI_EXCLUDED)) {
			if(isSomeChildren(NodeState.SELECTED_CHILD_EXCLUDED)      ||
			   isSomeChildren(NodeState.SELECTED_CHILD_SEMI_EXCLUDED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_SELECTED) ||
			   hasExcludedFiles()) {
				setNewState(NodeState.SELECTED_CHILD_SEMI_EXCLUDED);
			} else {
				setNewState(NodeState.SELECTED_CHILD);
			}
		}
		else if(getCurrentNodeState().equals(NodeState.SELECTED_CHILD_EXCLUDED) ||
				getCurrentNodeState().equals(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_SELECTED) ||
				getCurrentNodeState().equals(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_FILTERED)) {
			// Three-way choice: any partly selected child or own selected file wins, then any
			// filtered child gives the semi-filtered form, and only otherwise does the plain
			// excluded state stay.
			if(isSomeChildren(NodeState.SELECTED_CHILD)      ||
			   isSomeChildren(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_SELECTED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_SEMI_EXCLUDED) ||
			   hasSelectedFiles()) {
				setNewState(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_SELECTED);
			} else {
				if(isSomeChildren(NodeState.SELECTED_CHILD_FILTERED)      ||
				   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_SEMI_EXCLUDED) ||
				   isSomeChildren(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_FILTERED)) {
					setNewState(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_FILTERED);
				} else {
					setNewState(NodeState.SELECTED_CHILD_EXCLUDED);
				}
			}
		}				
		else if(getCurrentNodeState().equals(NodeState.FILTERED) ||
				getCurrentNodeState().equals(NodeState.FILTERED_SEMI_EXCLUDED)) {
			if(isSomeChildren(NodeState.FILTERED_CHILD_EXCLUDED)      ||
			   isSomeChildren(NodeState.FILTERED_CHILD_SEMI_EXCLUDED) ||
			   isSomeChildren(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_SELECTED) ||
			   isSomeChildren(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_FILTERED) ||
			   isSomeChildren(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED) ||
			   hasExcludedFiles()) {
				setNewState(NodeState.FILTERED_SEMI_EXCLUDED);
			} else {
				setNewState(NodeState.FILTERED);
			}
		}
		else if(getCurrentNodeState().equals(NodeState.FILTERED_CHILD) ||
				getCurrentNodeState().equals(NodeState.FILTERED_CHILD_SEMI_EXCLUDED)) {
			if(isSomeChildren(NodeState.FILTERED_CHILD_EXCLUDED)      ||
			   isSomeChildren(NodeState.FILTERED_CHILD_SEMI_EXCLUDED) ||
			   isSomeChildren(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_SELECTED) ||
			   isSomeChildren(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_FILTERED) ||
			   isSomeChildren(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED) ||
			   isSomeChildren(NodeState.FILTERED_CHILD_SELECTED_SEMI_EXCLUDED) ||
			   hasExcludedFiles()) {
				setNewState(NodeState.FILTERED_CHILD_SEMI_EXCLUDED);
			} else {
				setNewState(NodeState.FILTERED_CHILD);				
			}
		}
		else if(getCurrentNodeState().equals(NodeState.FILTERED_CHILD_FILTERED) ||
				getCurrentNodeState().equals(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED)) {
			if(isSomeChildren(NodeState.FILTERED_CHILD_EXCLUDED)      ||
			   isSomeChildren(NodeState.FILTERED_CHILD_SEMI_EXCLUDED) ||
			   isSomeChildren(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_SELECTED) ||
			   isSomeChildren(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_FILTERED) ||
			   hasExcludedFiles()) {
				setNewState(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED);
			} else {
				setNewState(NodeState.FILTERED_CHILD_FILTERED);				
			}
		}
		else if(getCurrentNodeState().equals(NodeState.FILTERED_CHILD_SELECTED) ||
				getCurrentNodeState().equals(NodeState.FILTERED_CHILD_SELECTED_SEMI_EXCLUDED)) {
			if(isSomeChildren(NodeState.FILTERED_CHILD_EXCLUDED)      ||
			   isSomeChildren(NodeState.FILTERED_CHILD_SELECTED_SEMI_EXCLUDED) ||
			   isSomeChildren(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_SELECTED) ||
			   isSomeChildren(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED) ||
			   hasExcludedFiles()) {
				setNewState(NodeState.FILTERED_CHILD_SELECTED_SEMI_EXCLUDED);
			} else {
				setNewState(NodeState.FILTERED_CHILD_SELECTED);				
			}
		}
		else if(getCurrentNodeState().equals(NodeState.FILTERED_CHILD_EXCLUDED) ||
				getCurrentNodeState().equals(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_SELECTED) || 
				getCurrentNodeState().equals(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_FILTERED)) { 
			// Same three-way order as the SELECTED_CHILD_EXCLUDED branch above, applied to the
			// filtered family of states.
			if(isSomeChildren(NodeState.FILTERED_CHILD_SELECTED)      ||
			   isSomeChildren(NodeState.FILTERED_CHILD_SELECTED_SEMI_EXCLUDED) ||
			   isSomeChildren(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_SELECTED) ||
			   hasSelectedFiles()) {
				setNewState(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_SELECTED);
			} else {
				if(isSomeChildren(NodeState.FILTERED_CHILD)      ||
				   isSomeChildren(NodeState.FILTERED_CHILD_FILTERED) ||
				   isSomeChildren(NodeState.FILTERED_CHILD_SEMI_EXCLUDED) ||
				   isSomeChildren(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_FILTERED) ||
				   isSomeChildren(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED)) {
					setNewState(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_FILTERED);
				} else {
					setNewState(NodeState.FILTERED_CHILD_EXCLUDED);
				}
			}
		}
		else if(getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED) ||
				getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_SEMI_EXCLUDED)) {
			if(isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_SELECTED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_FILTERED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED_SEMI_EXCLUDED) ||
			   hasExcludedFiles()) {
				setNewState(NodeState.SELECTED_CHILD_FILTERED_SEMI_EXCLUDED);				
			} else {
				// has no semi excluded or excluded filter child filter factories
				setNewState(NodeState.SELECTED_CHILD_FILTERED);								
			}
		}
		else if(getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD) ||
				getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED)) {
			if(isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_SELECTED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_FILTERED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED_SEMI_EXCLUDED) ||
			   hasExcludedFiles()) {
				setNewState(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED);
			} else {
				// has no semi excluded or excluded filter child filter factories
				setNewState(NodeState.SELECTED_CHILD_FILTERED_CHILD);								
			}
		}
		else if(getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED) ||
				getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED_SEMI_EXCLUDED)) {
			if(isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED_SEMI_EXCLUDED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_SELECTED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED) ||
			   hasExcludedFiles()) {
				setNewState(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED_SEMI_EXCLUDED);
			} else {
				// has no semi excluded or excluded filter child filter factories
				setNewState(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED);								
			}
		}
		else if(getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED) ||
				getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED)) {
			if(isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_SELECTED) ||
			   hasExcludedFiles()) {
				setNewState(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED);
			} else {
				// has no semi excluded or excluded filter child filter factories
				setNewState(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED);								
			}
		}
		else if(getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED) ||
				getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_SELECTED) ||
				getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_FILTERED)) {
			// Same three-way order once more, for states under a filtered child of a selected
			// ancestor.
			if(isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED) ||
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED_SEMI_EXCLUDED) ||			   
			   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_SELECTED) ||
			   hasSelectedFiles()) {
				setNewState(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_SELECTED);
			} else {
				if(isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD) ||
				   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED) ||			   
				   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED) ||
				   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_FILTERED) ||
				   isSomeChildren(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED)) {
					setNewState(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_FILTERED);
				} else {
					// has no semi excluded or excluded filter child filter factories
					setNewState(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED);								
				}
			}
		}
		
		// Fired after the state is settled so the next level up recomputes from this node's final
		// state.
		fireChildChanged();
	}
	
	/**
	 * Linear scan of direct children using File.equals; every child must have a file set, since
	 * getFile() is dereferenced.
	 */
	public boolean hasChildWithFile(File file) {
		Enumeration<DirNode> e = children();

		while(e.hasMoreElements()) {
			DirNode node = e.nextElement();
			
			if(node.getFile().equals(file))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Checks direct children only, not deeper descendants; with no children the answer is false.
	 */
	public boolean isSomeChildren(NodeState state) {
		Enumeration<DirNode> e = children();
		
		while(e.hasMoreElements()) {
			DirNode element = e.nextElement();
			
			if(element.getCurrentNodeState().equals(state)) 
				return true;
		}
		
		return false;
	}

	/**
	 * Inverse of isSomeChildren: true when no direct child is in the state, so a node without
	 * children gives true.
	 */
	public boolean isNoChildren(NodeState state) {
		Enumeration<DirNode> e = children();
		
		while(e.hasMoreElements()) {
			DirNode element = e.nextElement();
			
			if(element.getCurrentNodeState().equals(state)) 
				return false;
		}
		
		return true;
	}

	/**
	 * The state switch runs only when the list holds exactly one entry, which is the step from no
	 * exclusions to some. Each base state or its semi variant maps to the semi-excluded form, and
	 * any other state is left alone. A repeat add while size is 1 runs the switch again with the
	 * same result. Child listeners are always fired so ancestors recompute.
	 */
	public void addExcludedFile(File file) {
		if(!excludedFiles.contains(file))
			excludedFiles.add(file);
		
		if(excludedFiles.size() == 1) {
			if(getCurrentNodeState().equals(NodeState.SELECTED) ||
			   getCurrentNodeState().equals(NodeState.SELECTED_SEMI_EXCLUDED)) {
				setNewState(NodeState.SELECTED_SEMI_EXCLUDED);
			}
			else if(getCurrentNodeState().equals(NodeState.SELECTED_CHILD) ||
			   getCurrentNodeState().equals(NodeState.SELECTED_CHILD_SEMI_EXCLUDED)) {
				setNewState(NodeState.SELECTED_CHILD_SEMI_EXCLUDED);
			}
			else if(getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED) ||
			   getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_SEMI_EXCLUDED)) {
				setNewState(NodeState.SELECTED_CHILD_FILTERED_SEMI_EXCLUDED);
			}
			else if(getCurrentNodeState().equals(NodeState.FILTERED) || getCurrentNodeState().equals(NodeState.FILTERED_SEMI_EXCLUDED)) {
				setNewState(NodeState.FILTERED_SEMI_EXCLUDED);
			}
			else if(getCurrentNodeState().equals(NodeState.FILTERED_CHILD) || getCurrentNodeState().equals(NodeState.FILTERED_CHILD_SEMI_EXCLUDED)) {
				setNewState(NodeState.FILTERED_CHILD_SEMI_EXCLUDED);
			}
			else if(getCurrentNodeState().equals(NodeState.FILTERED_CHILD_FILTERED) || getCurrentNodeState().equals(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED)) {
				setNewState(NodeState.FILTERED_CHILD_FILTERED_SEMI_EXCLUDED);
			}
			else if(getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD) || getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED)) {
				setNewState(NodeState.SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED);
			}
			else if(getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED) || getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED)) {
				setNewState(NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED);
			}
		}
		
		fireChildChanged();
	}
	
	/**
	 * When the last exclusion goes, childChanged(this) rebuilds the state from the children, and
	 * that call already fires child listeners. The file is then removed from every selection in
	 * the registry, and listeners fire a second time.
	 */
	public void removeExcludedFile(File file) {
		excludedFiles.remove(file);
		
		if(excludedFiles.size() == 0)
			childChanged(this);
		
		fileSelectionPanel.getFileSelectionRegistry().removeFileForAll(file);
		
		fireChildChanged();
	}
	
	/**
	 * Cleans each file out of the registry before clearing the list, and changes no state and
	 * fires no event; setNewState and parentChanged rely on this.
	 */
	public void removeAllExcludedFiles() {
		for (File exclFile : excludedFiles) {
			fileSelectionPanel.getFileSelectionRegistry().removeFileForAll(exclFile);
		}
		
		excludedFiles.clear();
	}
	
	public boolean hasExcludedFiles() {
		if(excludedFiles.size() > 0)
			return true;
		else
			return false;
	}

	public boolean isExcludedFile(File file) {
		return excludedFiles.contains(file);
	}

	/**
	 * Mirrors addExcludedFile: only the step to one selected file moves an unselected or
	 * child-excluded state to its semi-selected form. Other states keep their value, and child
	 * listeners always fire.
	 */
	public void addSelectedFile(File file) {
		if(!selectedFiles.contains(file))
			selectedFiles.add(file);
		
		if(selectedFiles.size() == 1) {
			if(getCurrentNodeState().equals(NodeState.UN_SELECTED) || getCurrentNodeState().equals(NodeState.SEMI_SELECTED)) {
				setNewState(NodeState.SEMI_SELECTED);
			}
			else if(getCurrentNodeState().equals(NodeState.SELECTED_CHILD_EXCLUDED) || getCurrentNodeState().equals(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_SELECTED)) {
				setNewState(NodeState.SELECTED_CHILD_EXCLUDED_SEMI_SELECTED);
			}
			else if(getCurrentNodeState().equals(NodeState.FILTERED_CHILD_EXCLUDED) || getCurrentNodeState().equals(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_SELECTED)) {
				setNewState(NodeState.FILTERED_CHILD_EXCLUDED_SEMI_SELECTED);
			}
			else if(getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED) || getCurrentNodeState().equals(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_SELECTED)) {
				setNewState(NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_SELECTED);
			}
		}
		
		fireChildChanged();
	}
	
	/**
	 * Like removeExcludedFile: an empty list triggers childChanged(this), so listeners are
	 * notified twice in that case.
	 */
	public void removeSelectedFile(File file) {
		selectedFiles.remove(file);
		
		if(selectedFiles.size() == 0)
			childChanged(this);

		fileSelectionPanel.getFileSelectionRegistry().removeFileForAll(file);
		
		fireChildChanged();
	}
	
	/**
	 * Same quiet cleanup as removeAllExcludedFiles, for the selected list.
	 */
	public void removeAllSelectedFiles() {
		for (File selFile : selectedFiles) {
			fileSelectionPanel.getFileSelectionRegistry().removeFileForAll(selFile);
		}
		
		selectedFiles.clear();
	}
	
	public boolean isSelectedFile(File file) {
		return selectedFiles.contains(file);
	}
	
	public boolean hasSelectedFiles() {
		if(selectedFiles.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * One version per file; a later call for the same file replaces the earlier one.
	 */
	public void addSelectedVersion(File file, FileVersionDetailsComposite version) {
		selectedVersions.put(file, version);
	}
	
	public FileVersionDetailsComposite getSelectedVersion(File file) {
		return selectedVersions.get(file);
	}
	
	/**
	 * Groups headers by file: the first header for a file creates its list, and later ones append
	 * in call order with duplicates kept.
	 */
	public void addFile(BackupFileHeader fh, File file) {
		if(!fileHeaderCollection.containsKey(file)) {
			ArrayList<BackupFileHeader> fileHeaderList = new ArrayList<BackupFileHeader>();
			fileHeaderList.add(fh);
			
			fileHeaderCollection.put(file, fileHeaderList);
		} else {
			fileHeaderCollection.get(file).add(fh);
		}
	}
	
	/**
	 * Returns the live map, so changes made by the caller show up in this node.
	 */
	public Map<File,List<BackupFileHeader>> getFileHeaderCollection() {
		return fileHeaderCollection;
	}

	public boolean isShortcut() {
		if(shortcutFolder != null)
			return true;
		else
			return false;
	}

	public void setShortcutFolder(ShortcutFolder shortcutFolder) {
		this.shortcutFolder = shortcutFolder;
	}

	public ShortcutFolder getShortcutFolder() {
		return shortcutFolder;
	}	
}
