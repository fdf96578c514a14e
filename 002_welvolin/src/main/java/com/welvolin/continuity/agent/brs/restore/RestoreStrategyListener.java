package com.welvolin.continuity.agent.brs.restore;

import java.util.EventListener;

/**
 * Callback interface for listeners of restore strategies.
 */
public interface RestoreStrategyListener extends EventListener
{
    /**
     * Public method that will be called by Restore Strategies to inform listeners about the events
     *
     * @param event Restoring event
     */
    void restoreStrategyEventOccured(RestoreStrategyEvent event);

}
