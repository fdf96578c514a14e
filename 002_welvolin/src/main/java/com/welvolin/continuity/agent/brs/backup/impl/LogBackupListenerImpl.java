/*
 * Logs backup strategy events at info level and individual backup events at debug level, each
 * through the event's own toString.
 */
package com.welvolin.continuity.agent.brs.backup.impl;

import com.welvolin.continuity.agent.brs.backup.BackupEvent;
import com.welvolin.continuity.agent.brs.backup.BackupListener;
import com.welvolin.continuity.agent.brs.backup.BackupStrategyEvent;
import com.welvolin.continuity.agent.brs.backup.BackupStrategyListener;

import org.apache.log4j.Logger;

public class LogBackupListenerImpl implements BackupStrategyListener, BackupListener {
	private static final Logger log = Logger.getLogger(LogBackupListenerImpl.class);

	public void backupStrategyEventOccured(BackupStrategyEvent e) {
		// The level check avoids building the event string when that log level is off.
		if (log.isInfoEnabled()) {
			log.info(e.toString());
		}
	}
	
	public void backupEventOccured(BackupEvent be) {
		if (log.isDebugEnabled()) {
			log.debug(be.toString());
		}
	}
}
