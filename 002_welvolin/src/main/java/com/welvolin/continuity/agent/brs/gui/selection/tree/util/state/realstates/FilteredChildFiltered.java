/*
 * Handlers for FILTERED_CHILD_FILTERED, identical to FilteredChild's. checkboxOn is ignored,
 * checkboxOff goes to FILTERED_CHILD_EXCLUDED, filterOn and childCreated go to FILTERED_CHILD, and
 * filterOff goes to FILTERED_CHILD_SELECTED.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;

public class FilteredChildFiltered extends NodeState {

    public FilteredChildFiltered(final String description) {
        super(description);
    }

    @Override
    public void checkboxOn(final NodeStateOwner owner) {
        // Do nothing
    }

    @Override
    public void checkboxOff(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD_EXCLUDED);
    }

    @Override
    public void filterOn(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD);
    }

    @Override
    public void filterOff(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD_SELECTED);
    }

    /**
     * Sets FILTERED_CHILD_FILTERED again, so repeated extensions keep notifying the owner without
     * changing the state.
     */
    @Override
    public void filterExtended(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD_FILTERED);
    }

    /**
     * A new child drops the Filtered suffix, so FILTERED_CHILD_FILTERED becomes FILTERED_CHILD.
     */
    @Override
    public void childCreated(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD);
    }
}
