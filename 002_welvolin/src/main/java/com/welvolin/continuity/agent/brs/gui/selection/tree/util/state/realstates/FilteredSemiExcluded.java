/*
 * Adds no handlers; every event behaves as in Filtered.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

public class FilteredSemiExcluded extends Filtered {

    public FilteredSemiExcluded(final String description) {
        super(description);
    }
}
