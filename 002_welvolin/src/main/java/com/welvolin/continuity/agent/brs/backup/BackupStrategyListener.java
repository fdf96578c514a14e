package com.welvolin.continuity.agent.brs.backup;

import java.util.EventListener;

/**
 * Interface through which we can catch Backup events
 */
public interface BackupStrategyListener extends EventListener
{
    /**
     * @param evt - The event
     */
    void backupStrategyEventOccured( BackupStrategyEvent evt );
}
