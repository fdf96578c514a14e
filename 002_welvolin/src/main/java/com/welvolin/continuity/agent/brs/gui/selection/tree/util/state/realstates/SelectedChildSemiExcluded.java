package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

/**
 * Adds no behaviour of its own. Every transition comes from SelectedChild.
 */
public class SelectedChildSemiExcluded extends SelectedChild {

    public SelectedChildSemiExcluded (String description) {
        super (description);
    }  /* end of constructor */

}  /* end of class SelectedChildSemiExcluded */
