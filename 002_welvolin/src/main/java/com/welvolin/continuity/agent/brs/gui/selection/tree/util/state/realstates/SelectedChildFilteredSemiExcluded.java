package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

/**
 * Adds no behaviour of its own. Every transition comes from SelectedChildFiltered.
 */
public class SelectedChildFilteredSemiExcluded extends SelectedChildFiltered {

    public SelectedChildFilteredSemiExcluded (String description) {
        super (description);
    }  /* end of constructor */

}  /* end of class SelectedChildFilteredSemiExcluded */
