/*
 * Behaves exactly like SelectedChildFilteredChildExcluded, since it overrides nothing:
 * filterExtended sets SELECTED_CHILD_FILTERED_CHILD_FILTERED, and childCreated sets
 * SELECTED_CHILD_FILTERED_CHILD_EXCLUDED.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

public class SelectedChildFilteredChildExcludedSemiSelected extends SelectedChildFilteredChildExcluded {

    public SelectedChildFilteredChildExcludedSemiSelected (String description) {
        super (description);
    }  /* end of constructor */

}  /* end of class SelectedChildFilteredChildExcludedSemiSelected */
