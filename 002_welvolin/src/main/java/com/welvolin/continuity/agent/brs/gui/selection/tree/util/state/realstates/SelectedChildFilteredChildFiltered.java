package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;

/**
 * The transitions here match SelectedChildFilteredChild exactly, and StateGroup puts both in its
 * filter group. Only the state object itself tells the two apart.
 */
public class SelectedChildFilteredChildFiltered extends NodeState {

    public SelectedChildFilteredChildFiltered (String description) {
        super (description);
    }  /* end of constructor */


    public void checkboxOn (NodeStateOwner owner) {
    }  /* end of <code>checkboxOn</code> method */


    public void checkboxOff (NodeStateOwner owner) {
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED);
    }  /* end of <code>checkboxOff</code> method */


    public void filterOn (NodeStateOwner owner) {
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD);
    }  /* end of <code>filterOn</code> method */


    public void filterOff (NodeStateOwner owner) {
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED);
    }  /* end of <code>filterOff</code> method */


    public void filterExtended (NodeStateOwner owner) {
        // This re-sets the state the node is already in. When the instance is the semi-excluded
        // subclass, that replaces it with the plain filtered state.
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED);
    }  /* end of <code>filterExtended</code> method */


    public void childCreated (NodeStateOwner owner) {
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD);
    }  /* end of <code>childCreated</code> method */

}  /* end of class SelectedChildFilteredChildFiltered */
