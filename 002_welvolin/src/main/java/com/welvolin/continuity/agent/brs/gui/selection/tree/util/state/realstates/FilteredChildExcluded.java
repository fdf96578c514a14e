/*
 * Handlers for FILTERED_CHILD_EXCLUDED and its two Semi subclasses, which override none of them.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;

public class FilteredChildExcluded extends NodeState {

    public FilteredChildExcluded(final String description) {
        super(description);
    }

    /**
     * Checking the box again returns to FILTERED_CHILD, the same target filterOn uses.
     */
    @Override
    public void checkboxOn(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD);
    }

    @Override
    public void checkboxOff(final NodeStateOwner owner) {
        // Do nothing.
    }

    @Override
    public void filterOn(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD);
    }

    /**
     * Unlike FilteredChild, this state ignores filterOff instead of moving to
     * FILTERED_CHILD_SELECTED.
     */
    @Override
    public void filterOff(final NodeStateOwner owner) {
        // Do nothing.
    }

    @Override
    public void filterExtended(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD_FILTERED);
    }

    /**
     * A new child keeps FILTERED_CHILD_EXCLUDED; from a Semi subclass this sets the parent
     * constant.
     */
    @Override
    public void childCreated(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD_EXCLUDED);
    }
}
