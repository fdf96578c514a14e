/*
 * A node that holds a current NodeState and accepts the state's transitions.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state;

public interface NodeStateOwner {
    void setNewState(final NodeState state);
    NodeState getCurrentNodeState();
}
