package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;

/**
 * Excluded member of the family. Only checkboxOn, filterOn and filterExtended leave it, so turning
 * the filter off keeps the node excluded.
 */
public class SelectedChildFilteredChildExcluded extends NodeState {

    public SelectedChildFilteredChildExcluded (String description) {
        super (description);
    }  /* end of constructor */


    public void checkboxOn (NodeStateOwner owner) {
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD);
    }  /* end of <code>checkboxOn</code> method */


    /**
     * The node is already excluded, so unchecking it again has no effect.
     */
    public void checkboxOff (NodeStateOwner owner) {
    }  /* end of <code>checkboxOff</code> method */


    public void filterOn (NodeStateOwner owner) {
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD);
    }  /* end of <code>filterOn</code> method */


    /**
     * Unlike the included and filtered states, filterOff does not move this state to the selected
     * variant.
     */
    public void filterOff (NodeStateOwner owner) {
    }  /* end of <code>filterOff</code> method */


    public void filterExtended (NodeStateOwner owner) {
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD_FILTERED);
    }  /* end of <code>filterExtended</code> method */


    public void childCreated (NodeStateOwner owner) {
        // This re-sets the same constant, so a semi subclass instance is replaced by the plain
        // excluded state.
        owner.setNewState (NodeState.SELECTED_CHILD_FILTERED_CHILD_EXCLUDED);
    }  /* end of <code>childCreated</code> method */

}  /* end of class SelectedChildFilteredChildExcluded */
