/*
 * Overrides nothing from SelectedChildFilteredChildExcluded, so checkboxOn or filterOn moves the
 * owner to SELECTED_CHILD_FILTERED_CHILD, while checkboxOff and filterOff do nothing.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

public class SelectedChildFilteredChildExcludedSemiFiltered extends SelectedChildFilteredChildExcluded {

    public SelectedChildFilteredChildExcludedSemiFiltered (String description) {
        super (description);
    }  /* end of constructor */

}  /* end of class SelectedChildFilteredChildExcludedSemiFiltered */
