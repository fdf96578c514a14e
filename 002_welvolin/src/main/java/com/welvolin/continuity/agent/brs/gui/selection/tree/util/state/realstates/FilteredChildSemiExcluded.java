/*
 * Adds no handlers. It behaves as FilteredChild, so filterOn moves it to FILTERED_CHILD.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

public class FilteredChildSemiExcluded extends FilteredChild {

    public FilteredChildSemiExcluded(final String description) {
        super(description);
    }
}
