/*
 * Three outcome levels for a backup session, each carrying an id, a localized message, a fixed
 * display name and the EventStatus it maps to; parse(int) turns a stored id back into a constant.
 */
package com.welvolin.continuity.agent.brs.backup.report;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.core.domain.event.EventStatus;

/**
 * A BackupSessionStatus describes the state of a given BackupSession
 */
public enum BackupSessionStatus {
	COMPLETED(1, ViewUtil.getMessage("reports.BackupSessionStatus.COMPLETED"), "Completed", EventStatus.SUCCESS),
	FAILED(2, ViewUtil.getMessage("reports.BackupSessionStatus.FAILED"), "Not Completed", EventStatus.FAILED),
	/**
	 * FAILED displays as "Not Completed" and ERROR as "Failed", so toString output does not follow
	 * the constant names.
	 */
	ERROR(3, ViewUtil.getMessage("reports.BackupSessionStatus.ERROR"), "Failed", EventStatus.ERROR);

	private final int id;
	private final String message;
	private final String normalName;
	private final EventStatus eventStatus;

	BackupSessionStatus(int id, String message, String normalName, final EventStatus eventStatus) {
		// A null EventStatus stops the enum from loading; the message is not checked here.
		if (eventStatus == null)
			throw new IllegalArgumentException("Argument [eventStatus] may not be null");
		this.id = id;
		this.message = message;
		this.normalName = normalName;
		this.eventStatus = eventStatus;
	}

	public int getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public EventStatus getEventStatus() {
		return eventStatus;
	}

	/**
	 * Unknown ids fall back to ERROR; for example, parse(7) returns ERROR.
	 */
	public static BackupSessionStatus parse(int id) {
		for (BackupSessionStatus status : values()) {
			if (status.getId() == id)
				return status;
		}
		return ERROR;
	}

	public String toString() {
		return normalName;
	}
}
