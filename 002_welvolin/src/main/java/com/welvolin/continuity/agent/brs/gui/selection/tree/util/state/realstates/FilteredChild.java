/*
 * Handlers for FILTERED_CHILD, also inherited unchanged by FilteredChildSemiExcluded.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;

public class FilteredChild extends NodeState {

    public FilteredChild(final String description) {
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

    /**
     * Sets the same constant again, so the owner still gets a setNewState call. From
     * FilteredChildSemiExcluded this is a real change to FILTERED_CHILD.
     */
    @Override
    public void filterOn(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD);
    }

    /**
     * Leaves filtering for FILTERED_CHILD_SELECTED and keeps the Child part, unlike
     * Filtered.filterOff, which goes to SELECTED.
     */
    @Override
    public void filterOff(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD_SELECTED);
    }

    @Override
    public void filterExtended(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD_FILTERED);
    }

    @Override
    public void childCreated(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD);
    }
}
