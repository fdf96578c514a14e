package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

/**
 * Adds no behaviour of its own. Every transition comes from Selected.
 */
public class SelectedSemiExcluded extends Selected {

    public SelectedSemiExcluded (String description) {
        super (description);
    }  /* end of constructor */

}  /* end of class SelectedSemiExcluded */
