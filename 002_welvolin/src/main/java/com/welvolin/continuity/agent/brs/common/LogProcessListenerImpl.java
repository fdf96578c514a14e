/*
 * Writes each process event to the log at info level, along with the backup session reason derived
 * from the event's exception when it has one.
 */
package com.welvolin.continuity.agent.brs.common;

import com.welvolin.continuity.agent.brs.backup.report.BackupSessionReason;

import org.apache.log4j.Logger;

public class LogProcessListenerImpl implements ProcessListener {

	
	private static final Logger log = Logger.getLogger(LogProcessListenerImpl.class);
	
    public void processEventOccured(ProcessEvent event) {
        // The guard skips both toString and reason parsing when info logging is off.
        if (log.isInfoEnabled()) {
            log.info(event.toString());
            if(event.getCause()!=null) {
                final BackupSessionReason reason = BackupSessionReason.parse(event.getCause());
                log.info("Reason: "+reason);
            }
        }
    }
}
