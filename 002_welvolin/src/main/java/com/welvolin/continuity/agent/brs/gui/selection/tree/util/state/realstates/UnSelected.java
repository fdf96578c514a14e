package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.NodeStateOwner;

/**
 * Base unselected state, which SemiSelected also extends. filterOff and childCreated set
 * UN_SELECTED, and that drops a semi-selected node back to plain unselected.
 */
public class UnSelected extends NodeState {

    public UnSelected (String description) {
        super (description);
    }  /* end of constructor */


    public void checkboxOn (NodeStateOwner owner) {
        owner.setNewState (NodeState.SELECTED);
    }  /* end of <code>checkboxOn</code> method */


    public void checkboxOff (NodeStateOwner owner) {
    }  /* end of <code>checkboxOff</code> method */


    public void filterOn (NodeStateOwner owner) {
        owner.setNewState (NodeState.FILTERED);
    }  /* end of <code>filterOn</code> method */


    public void filterOff (NodeStateOwner owner) {
        owner.setNewState (NodeState.UN_SELECTED);
    }  /* end of <code>filterOff</code> method */


    /**
     * Only filterOn moves an unselected node into FILTERED. Extending the filter leaves it as it
     * is.
     */
    public void filterExtended (NodeStateOwner owner) {
    }  /* end of <code>filterExtended</code> method */


    public void childCreated (NodeStateOwner owner) {
        owner.setNewState (NodeState.UN_SELECTED);
    }  /* end of <code>childCreated</code> method */

}  /* end of class UnSelected */
