/*
 * Names each stage of a backup or restore and gives it display text. The text comes from
 * BRSMessages through getMessage, called once as the enum class is initialised, and is then held
 * unchanged. DONE marks the end and carries an empty string instead of a message. Both backup and
 * restore end with a report-sending stage.
 */
package com.welvolin.continuity.agent.brs.util;

import com.welvolin.continuity.agent.brs.BRSMessages;

/** 
 * This enumerated type specifies what step of a backup or restore
 * is currently being processed.
 */
public enum ProgressStep {
	BACKUP_PROGRESS_SCANNING_FOR_FILES(BRSMessages.BACKUP_PROGRESS_STAGE_SCANNING.getMessage()),
	BACKUP_PROGRESS_PROCESSING_FILES(BRSMessages.BACKUP_PROGRESS_STAGE_PROCESSING.getMessage()),
	BACKUP_PROGRESS_SENDING_REPORT(BRSMessages.BACKUP_PROGRESS_STAGE_SENDING_REPORT.getMessage()),
	RESTORE_PROGRESS_BUILDING_RESTORE_LIST(BRSMessages.RESTORE_PROGRESS_STAGE_BUILDING_RESTORE_LIST.getMessage()),
	RESTORE_PROGRESS_REBUILDING_FILES(BRSMessages.RESTORE_PROGRESS_STAGE_REBUILDING_FILES.getMessage()),
	RESTORE_PROGRESS_SENDING_REPORT(BRSMessages.RESTORE_PROGRESS_STAGE_SENDING_REPORT.getMessage()),
	/**
	 * DONE is the only constant not backed by BRSMessages, so its text is always empty.
	 */
	DONE("");
	
	
	//--- Attributes -------------------------------------------------------------------------------------------------------------------------
	private String localizedMessage = "";

	//--- Constructors -----------------------------------------------------------------------------------------------------------------------
	private ProgressStep(String localizedMessage) {
		// The empty field default is always replaced here, even for DONE, where the value passed
		// in is also empty.
		this.localizedMessage = localizedMessage;
	}
	
	//--- Public -----------------------------------------------------------------------------------------------------------------------------
	public String getLocalizedMessage() {
		return localizedMessage;
	}
}
