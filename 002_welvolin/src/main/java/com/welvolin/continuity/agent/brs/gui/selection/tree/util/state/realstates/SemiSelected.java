package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;

/******************************************************************************
 *
 *  New NodeState object.
 *
 ******************************************************************************/

public class SemiSelected extends UnSelected {

    /****
     * Public constructor of the SemiSelected state object.
     * <p>
     * @param description Description of this node state.
     */
    public SemiSelected (String description) {
        super (description);
    }  /* end of constructor */


    /****
     * Sets the semi-selected state when a parent is created.
     */
    public void parentCreated (NodeStateOwner owner) {
        // This is the only override. Every other event uses UnSelected's transitions, so filterOff
        // or childCreated turn the node into UN_SELECTED, while checkboxOff leaves it
        // semi-selected.
        owner.setNewState (NodeState.SEMI_SELECTED);
    }  /* end of <code>parentCreated</code> method */

}  /* end of class SemiSelected */
