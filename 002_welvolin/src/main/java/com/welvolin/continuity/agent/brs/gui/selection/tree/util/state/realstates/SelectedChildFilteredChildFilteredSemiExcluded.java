/*
 * Inherits every transition of SelectedChildFilteredChildFiltered unchanged, so checkboxOn is
 * ignored, checkboxOff sets SELECTED_CHILD_FILTERED_CHILD_EXCLUDED, and filterOff sets
 * SELECTED_CHILD_FILTERED_CHILD_SELECTED.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

public class SelectedChildFilteredChildFilteredSemiExcluded extends SelectedChildFilteredChildFiltered {

    public SelectedChildFilteredChildFilteredSemiExcluded (String description) {
        super (description);
    }  /* end of constructor */

}  /* end of class SelectedChildFilteredChildFilteredSemiExcluded */
