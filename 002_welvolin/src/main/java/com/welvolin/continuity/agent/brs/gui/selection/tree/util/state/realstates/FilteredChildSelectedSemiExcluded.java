/*
 * Adds no handlers; every event takes the targets of FilteredChildSelected.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

public class FilteredChildSelectedSemiExcluded extends FilteredChildSelected {

    public FilteredChildSelectedSemiExcluded(final String description) {
        super(description);
    }
}
