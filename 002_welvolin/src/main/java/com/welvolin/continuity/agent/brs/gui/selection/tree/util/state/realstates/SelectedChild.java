/*
 * Handlers for SELECTED_CHILD: checkboxOff moves it to SELECTED_CHILD_EXCLUDED, and filterOn moves
 * it to SELECTED_CHILD_FILTERED.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;

public class SelectedChild extends NodeState {

    public SelectedChild(final String description) {
        super(description);
    }

    @Override
    public void checkboxOn(final NodeStateOwner owner) {
        // Do nothing
    }

    /**
     * SelectedChildExcluded.checkboxOn reverses this step.
     */
    @Override
    public void checkboxOff(final NodeStateOwner owner) {
        owner.setNewState(SELECTED_CHILD_EXCLUDED);
    }

    @Override
    public void filterOn(final NodeStateOwner owner) {
        owner.setNewState(SELECTED_CHILD_FILTERED);
    }

    /**
     * filterOff and childCreated both set SELECTED_CHILD again, so the owner gets a setNewState
     * call with an unchanged state.
     */
    @Override
    public void filterOff(final NodeStateOwner owner) {
        owner.setNewState(SELECTED_CHILD);
    }

    /**
     * Ignored, unlike FilteredChild.filterExtended, which moves to FILTERED_CHILD_FILTERED.
     */
    @Override
    public void filterExtended(final NodeStateOwner owner) {
        // Do nothing
    }

    @Override
    public void childCreated(final NodeStateOwner owner) {
        owner.setNewState(SELECTED_CHILD);
    }
}
