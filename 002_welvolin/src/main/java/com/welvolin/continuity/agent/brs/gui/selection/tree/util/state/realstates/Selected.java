/*
 * Handlers for SELECTED: checkboxOff goes to UN_SELECTED, filterOn goes to FILTERED, and a new
 * child goes to SELECTED_CHILD.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;

public class Selected extends NodeState {

    public Selected(final String description) {
        super(description);
    }

    @Override
    public void checkboxOn(final NodeStateOwner owner) {
        // Do nothing
    }

    @Override
    public void checkboxOff(final NodeStateOwner owner) {
        owner.setNewState(UN_SELECTED);
    }

    @Override
    public void filterOn(final NodeStateOwner owner) {
        owner.setNewState(FILTERED);
    }

    /**
     * Sets SELECTED again, so the owner is told of a state that did not change. This is also the
     * target of Filtered.filterOff.
     */
    @Override
    public void filterOff(final NodeStateOwner owner) {
        owner.setNewState(SELECTED);
    }

    /**
     * Ignored here, while child states such as FilteredChild react to filterExtended.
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
