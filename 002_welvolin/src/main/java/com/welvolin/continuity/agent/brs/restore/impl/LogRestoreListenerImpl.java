/*
 * Writes every event it receives to the log, with strategy events at info level and restore events
 * at debug level.
 */
package com.welvolin.continuity.agent.brs.restore.impl;

import com.welvolin.continuity.agent.brs.restore.RestoreEvent;
import com.welvolin.continuity.agent.brs.restore.RestoreListener;
import com.welvolin.continuity.agent.brs.restore.RestoreStrategyEvent;
import com.welvolin.continuity.agent.brs.restore.RestoreStrategyListener;

import org.apache.log4j.Logger;

public class LogRestoreListenerImpl implements RestoreStrategyListener, RestoreListener
{
    private static final Logger log = Logger.getLogger(LogRestoreListenerImpl.class);

    @Override
    public void restoreStrategyEventOccured(RestoreStrategyEvent event)
    {
        // The level check keeps toString from being built when info logging is off.
        if (log.isInfoEnabled())
            log.info(event.toString());
    }// End restoreStrategyEventOccured( ) ]

    @Override
    public void restoreEventOccured(RestoreEvent event)
    {
        // Restore events are checked against debug level, so they stay hidden while info is the
        // active level.
        if (log.isDebugEnabled())
            log.debug(event.toString());
    }// End restoreEventOccured( ) ]
}
