/*
 * Adds no handlers. It behaves exactly like FilteredChildFiltered, so no event returns to this
 * state.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

public class FilteredChildFilteredSemiExcluded extends FilteredChildFiltered {

    public FilteredChildFilteredSemiExcluded(final String description) {
        super(description);
    }
}
