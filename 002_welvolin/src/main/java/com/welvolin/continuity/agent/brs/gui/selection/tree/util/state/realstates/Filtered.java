/*
 * Handlers for a filtered node: checkboxOff resets it to UN_SELECTED, filterOff moves it to
 * SELECTED, and a new child moves it to FILTERED_CHILD.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;

public class Filtered extends NodeState {

    public Filtered(final String description) {
        super(description);
    }

    /**
     * Ignored, like filterOn and filterExtended below; the owner receives no setNewState call.
     */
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
        // Do nothing
    }

    /**
     * Mirror of Selected.filterOn, which moves SELECTED to FILTERED.
     */
    @Override
    public void filterOff(final NodeStateOwner owner) {
        owner.setNewState(SELECTED);
    }

    @Override
    public void filterExtended(final NodeStateOwner owner) {
        // Do nothing
    }

    @Override
    public void childCreated(final NodeStateOwner owner) {
        owner.setNewState(FILTERED_CHILD);
    }
}
