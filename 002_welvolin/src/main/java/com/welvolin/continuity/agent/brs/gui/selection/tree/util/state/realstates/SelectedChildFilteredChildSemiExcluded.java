package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

/**
 * Adds no behaviour of its own. Every transition comes from SelectedChildFilteredChild.
 */
public class SelectedChildFilteredChildSemiExcluded extends SelectedChildFilteredChild {

    public SelectedChildFilteredChildSemiExcluded (String description) {
        super (description);
    }  /* end of constructor */

}  /* end of class SelectedChildFilteredChildSemiExcluded */
