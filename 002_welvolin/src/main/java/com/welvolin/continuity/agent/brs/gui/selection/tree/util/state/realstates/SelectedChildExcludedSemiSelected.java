/*
 * Adds no handlers. Every event takes SelectedChildExcluded's targets, none of which is this
 * state.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

public class SelectedChildExcludedSemiSelected extends SelectedChildExcluded {

    public SelectedChildExcludedSemiSelected(final String description) {
        super(description);
    }
}
