package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;

/**
 * One node state in the SELECTED_CHILD_FILTERED_CHILD family. Every event here leads only to
 * another state of that same family, never to a plain selected or unselected state.
 */
public class SelectedChildFilteredChild extends NodeState {

    public SelectedChildFilteredChild (String description) {
        super (description);
    }  /* end of constructor */


    /**
     * Checking a node that is already included changes nothing.
     */
    public void checkboxOn (NodeStateOwner owner) {
    }  /* end of <code>checkboxOn</code> method */


    public void checkboxOff (NodeStateOwner owner) {
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED);
    }  /* end of <code>checkboxOff</code> method */


    public void filterOn (NodeStateOwner owner) {
        // filterOn and childCreated both reset to the plain state. A semi-excluded subclass
        // inherits this, so it also drops back to the plain state.
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD);
    }  /* end of <code>filterOn</code> method */


    public void filterOff (NodeStateOwner owner) {
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED);
    }  /* end of <code>filterOff</code> method */


    public void filterExtended (NodeStateOwner owner) {
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED);
    }  /* end of <code>filterExtended</code> method */


    public void childCreated (NodeStateOwner owner) {
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD);
    }  /* end of <code>childCreated</code> method */

}  /* end of class SelectedChildFilteredChild */
