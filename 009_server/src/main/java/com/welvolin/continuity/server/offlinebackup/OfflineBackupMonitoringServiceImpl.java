/*
 * Holds one mutable backup monitoring state that callers build up over a single backup run.
 * startMonitoringProgress must come first: every other method except getOfflineBackupState
 * dereferences the field, which stays null until then, and so would throw NullPointerException.
 * Progress methods set the run status, and report methods append typed events.
 * getOfflineBackupState hands out the live object itself.
 */
package com.welvolin.continuity.server.offlinebackup;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringEvent;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringEvent.MonitoringEvent;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringState;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupProgressStatus;

import org.springframework.stereotype.Service;

@Service
public class OfflineBackupMonitoringServiceImpl implements OfflineBackupMonitoringService{
	
	/**
	 * The state of the BRS server backup
	 */
	private OfflineBackupMonitoringState monitoringState;
	
	public void startMonitoringProgress() {
		// Each call makes a fresh state, so events and counts from an earlier run are dropped.
		monitoringState = new OfflineBackupMonitoringState();
		monitoringState.setProgress(OfflineBackupProgressStatus.RUNNING);
	}
	
	public void progressCompleted() {
		monitoringState.setProgress(OfflineBackupProgressStatus.COMPLETED);
	}
	
	public void progressFailed() {
		monitoringState.setProgress(OfflineBackupProgressStatus.FAILED);
	}
	
	
	public void reportStartEvent(String server, User user) {
		// Only a server-level start, with no user, moves the current server; user-level starts
		// leave it alone.
		if(user == null) {
			monitoringState.setCurrentServer(server);
		}
		monitoringState.addEvent(new OfflineBackupMonitoringEvent(server, user,
				MonitoringEvent.START));
	}
	
	public void reportSuccessEvent(String server, User user) {
		monitoringState.addEvent(new OfflineBackupMonitoringEvent(server, user,
				MonitoringEvent.SUCCESS));
	}

	
	public void reportFailEvent(String server, User user, String reason) {
		monitoringState.addEvent(new OfflineBackupMonitoringEvent(server, user,
				MonitoringEvent.FAIL, reason));		
	}

	
	public OfflineBackupMonitoringState getOfflineBackupState() {
		return monitoringState;
	}

	
	public void archivingStarted() {
		monitoringState.addEvent(new OfflineBackupMonitoringEvent(MonitoringEvent.ARCHIVE));
	}

	
	public void extractStarting() {
		monitoringState.addEvent(new OfflineBackupMonitoringEvent(MonitoringEvent.EXTRACT));
	}

	
	public void extractingFailed(String reason) {
		monitoringState.addEvent(new OfflineBackupMonitoringEvent(
				MonitoringEvent.EXTRACT_FAILED, reason));
	}

	public void serverComplete() {
		// Counts one more finished server toward the processed total.
		monitoringState.incNumOfServersProcessed();
	}
	
}
