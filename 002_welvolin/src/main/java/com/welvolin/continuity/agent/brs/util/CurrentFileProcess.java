/*
 * Names each subprocess that a backup or restore can report while it runs, and attaches display
 * text to it. Each constant's text comes from BRSMessages through getMessage, called once as the
 * enum class is initialised, and then held for the life of the class. Callers read that stored
 * string through getLocalizedMessage. The constants fall into backup, restore and shared
 * connection stages.
 */
package com.welvolin.continuity.agent.brs.util;

import com.welvolin.continuity.agent.brs.BRSMessages;

//--- Helper enum that specifies what subprocess is currently running -----------------------------------------
public enum CurrentFileProcess {
	//--- Values -----------------------------------------------------------------------------------------------------------------------------
	BACKUP_UPDATING_ACCOUNT_STATUS(BRSMessages.BACKUP_PROGRESS_PROCESS_UPDATING_ACCOUNT_STATUS.getMessage()),
	BACKUP_CLEARING_CACHE(BRSMessages.BACKUP_PROGRESS_PROCESS_CLEARING_CACHE.getMessage()),
	BACKUP_UPDATING_POLICY(BRSMessages.BACKUP_PROGRESS_PROCESS_UPDATING_POLICY.getMessage()),
	BACKUP_PREPARING(BRSMessages.BACKUP_PROGRESS_PROCESS_PREPARING.getMessage()),
	BACKUP_CREATING_SNAPSHOT(BRSMessages.BACKUP_PROGRESS_PROCESS_CREATING_SNAPSHOT.getMessage()),
	BACKUP_SCANNING_FILESYSTEM(BRSMessages.BACKUP_PROGRESS_PROCESS_SCANNING_FILESYSTEM.getMessage()),
	BACKUP_SCANNING_NTFS_CHANGE_JOURNAL(BRSMessages.BACKUP_PROGRESS_PROCESS_SCANNING_NTFS_CHANGE_JOURNAL.getMessage()),
	BACKUP_PROCESSING(BRSMessages.BACKUP_PROGRESS_PROCESS_PROCESSING.getMessage()),
	BACKUP_TRANSFERRING(BRSMessages.BACKUP_PROGRESS_PROCESS_TRANSFERRING.getMessage()),
	BACKUP_TRANSFERRING_CLEANUP(BRSMessages.BACKUP_PROGRESS_PROCESS_TRANSFERRING_CLEANUP.getMessage()),
	BACKUP_STREAMING(BRSMessages.BACKUP_PROGRESS_PROCESS_STREAMING.getMessage()),
	BACKUP_QUEUEING_SESSION_EVENT(BRSMessages.BACKUP_PROGRESS_PROCESS_QUEUEING_SESSION_EVENT.getMessage()),
	BACKUP_QUEUEING_FAILED_FILES(BRSMessages.BACKUP_PROGRESS_PROCESS_QUEUEING_FAILED_FILES.getMessage()),
	BACKUP_SENDING_QUEUE(BRSMessages.BACKUP_PROGRESS_PROCESS_SENDING_QUEUE.getMessage()),
	/**
	 * Restore stages cover scanning, rebuilding, and the same event, failed-file and queue-send
	 * reporting as backup.
	 */
	RESTORE_SCANNING(BRSMessages.RESTORE_PROGRESS_PROCESS_SCANNING.getMessage()),
	RESTORE_REBUILDING(BRSMessages.RESTORE_PROGRESS_PROCESS_REBUILDING.getMessage()),
	RESTORE_QUEUEING_SESSION_EVENT(BRSMessages.RESTORE_PROGRESS_PROCESS_QUEUEING_SESSION_EVENT.getMessage()),
	RESTORE_QUEUEING_FAILED_FILES(BRSMessages.RESTORE_PROGRESS_PROCESS_QUEUEING_FAILED_FILES.getMessage()),
	RESTORE_SENDING_QUEUE(BRSMessages.RESTORE_PROGRESS_PROCESS_SENDING_QUEUE.getMessage()),
	/**
	 * Connection stages carry no backup or restore prefix, so either kind of run can use them.
	 */
	CONNECTING(BRSMessages.COMMON_PROGRESS_PROCESS_CONNECTING.getMessage()),
	CONNECTED(BRSMessages.COMMON_PROGRESS_PROCESS_CONNECTED.getMessage());
	
	//--- Attributes -------------------------------------------------------------------------------------------------------------------------
	private String localizedMessage = "";

	//--- Constructors -----------------------------------------------------------------------------------------------------------------------
	private CurrentFileProcess(String localizedMessage) {
		// The stored text is whatever getMessage returned at class initialisation. Later calls do
		// not fetch it again.
		this.localizedMessage = localizedMessage;
	}
	
	//--- Public -----------------------------------------------------------------------------------------------------------------------------
	public String getLocalizedMessage() {
		return localizedMessage;
	}
}
