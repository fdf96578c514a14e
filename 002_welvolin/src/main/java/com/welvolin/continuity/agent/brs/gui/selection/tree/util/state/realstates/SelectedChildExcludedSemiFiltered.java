/*
 * Adds no handlers. Every event takes SelectedChildExcluded's targets, none of which is this
 * state.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

public class SelectedChildExcludedSemiFiltered extends SelectedChildExcluded {

    public SelectedChildExcludedSemiFiltered(final String description) {
        super(description);
    }
}
