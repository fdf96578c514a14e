/*
 * Handlers for FILTERED_CHILD_SELECTED, shared unchanged by FilteredChildSelectedSemiExcluded.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;

public class FilteredChildSelected extends NodeState {

    public FilteredChildSelected(final String description) {
        super(description);
    }

    @Override
    public void checkboxOn(final NodeStateOwner owner) {
        // Do nothing
    }

    /**
     * Clearing the checkbox leads to FILTERED_CHILD_EXCLUDED, whose checkboxOn returns to
     * FILTERED_CHILD rather than here.
     */
    @Override
    public void checkboxOff(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD_EXCLUDED);
    }

    @Override
    public void filterOn(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD);
    }

    /**
     * Ignored. FilteredChild and FilteredChildFiltered both send filterOff to this state.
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
     * A new child keeps FILTERED_CHILD_SELECTED, unlike FilteredChildFiltered, where childCreated
     * falls back to FILTERED_CHILD.
     */
    @Override
    public void childCreated(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD_SELECTED);
    }
}
