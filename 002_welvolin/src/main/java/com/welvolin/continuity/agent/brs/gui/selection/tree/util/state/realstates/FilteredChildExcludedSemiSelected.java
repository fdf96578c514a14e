/*
 * Adds no handlers. Every event behaves as in FilteredChildExcluded, whose targets never return
 * here.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

public class FilteredChildExcludedSemiSelected extends FilteredChildExcluded {

    public FilteredChildExcludedSemiSelected(final String description) {
        super(description);
    }
}
