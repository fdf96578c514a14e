/*
 * Handlers for SELECTED_CHILD_FILTERED: checkboxOff moves it to SELECTED_CHILD_EXCLUDED, and
 * filterOff returns it to SELECTED_CHILD.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;

public class SelectedChildFiltered extends NodeState {

    public SelectedChildFiltered(final String description) {
        super(description);
    }

    /**
     * Ignored, as are filterOn and filterExtended. This state changes only through checkboxOff,
     * filterOff and childCreated.
     */
    @Override
    public void checkboxOn(final NodeStateOwner owner) {
        // Do nothing
    }

    @Override
    public void checkboxOff(final NodeStateOwner owner) {
        owner.setNewState(SELECTED_CHILD_EXCLUDED);
    }

    @Override
    public void filterOn(final NodeStateOwner owner) {
        // Do nothing
    }

    @Override
    public void filterOff(final NodeStateOwner owner) {
        owner.setNewState(SELECTED_CHILD);
    }

    @Override
    public void filterExtended(final NodeStateOwner owner) {
        // Do nothing
    }

    /**
     * A new child moves two levels deep to SELECTED_CHILD_FILTERED_CHILD, unlike
     * FilteredChildFiltered, where childCreated goes to FILTERED_CHILD.
     */
    @Override
    public void childCreated(final NodeStateOwner owner) {
        owner.setNewState(SELECTED_CHILD_FILTERED_CHILD);
    }
}
