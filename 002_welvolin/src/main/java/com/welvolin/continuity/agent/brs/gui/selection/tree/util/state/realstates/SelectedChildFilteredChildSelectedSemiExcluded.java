/*
 * Overrides nothing from SelectedChildFilteredChildSelected, so checkboxOn and filterOff leave the
 * state alone, and checkboxOff moves the owner to SELECTED_CHILD_FILTERED_CHILD_EXCLUDED.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

public class SelectedChildFilteredChildSelectedSemiExcluded extends SelectedChildFilteredChildSelected {

    public SelectedChildFilteredChildSelectedSemiExcluded (String description) {
        super (description);
    }  /* end of constructor */

}  /* end of class SelectedChildFilteredChildSelectedSemiExcluded */
