/*
 * Handlers for SELECTED_CHILD_EXCLUDED and its two Semi subclasses, which override none of them.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;

public class SelectedChildExcluded extends NodeState {

    public SelectedChildExcluded(final String description) {
        super(description);
    }

    /**
     * Undoes SelectedChild.checkboxOff.
     */
    @Override
    public void checkboxOn(final NodeStateOwner owner) {
        owner.setNewState(SELECTED_CHILD);
    }

    @Override
    public void checkboxOff(final NodeStateOwner owner) {
        // Do nothing.
    }

    /**
     * The only other way out, to SELECTED_CHILD_FILTERED; filterOff and filterExtended are
     * ignored.
     */
    @Override
    public void filterOn(final NodeStateOwner owner) {
        owner.setNewState(SELECTED_CHILD_FILTERED);
    }

    @Override
    public void filterOff(final NodeStateOwner owner) {
        // Do nothing.
    }

    @Override
    public void filterExtended(final NodeStateOwner owner) {
        // Do nothing.
    }

    /**
     * A new child keeps SELECTED_CHILD_EXCLUDED; from a Semi subclass this sets the parent
     * constant.
     */
    @Override
    public void childCreated(final NodeStateOwner owner) {
        owner.setNewState(SELECTED_CHILD_EXCLUDED);
    }
}
