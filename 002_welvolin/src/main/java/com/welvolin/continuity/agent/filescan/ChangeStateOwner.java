package com.welvolin.continuity.agent.filescan;

/**
 * Implemented by objects whose change state is driven by {@link ChangeState}.
 */
public interface ChangeStateOwner {

    /**
     * ChangeState calls this to apply a transition. The transition rules live in ChangeState.
     */
    void setChangeState(ChangeState changeState);

    ChangeState getChangeState();
}
