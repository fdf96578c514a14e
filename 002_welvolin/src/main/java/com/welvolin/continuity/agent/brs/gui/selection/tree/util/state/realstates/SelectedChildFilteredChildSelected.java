package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;

/**
 * Selected member of the family. Here filterOff and childCreated keep the node selected, whereas
 * the included and filtered states fall back to the plain state.
 */
public class SelectedChildFilteredChildSelected extends NodeState {

    public SelectedChildFilteredChildSelected (String description) {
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


    /**
     * The filter is already off for this state, so nothing changes.
     */
    public void filterOff (NodeStateOwner owner) {
    }  /* end of <code>filterOff</code> method */


    public void filterExtended (NodeStateOwner owner) {
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED);
    }  /* end of <code>filterExtended</code> method */


    public void childCreated (NodeStateOwner owner) {
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD_SELECTED);
    }  /* end of <code>childCreated</code> method */

}  /* end of class SelectedChildFilteredChildSelected */
