/*
 * Gives the three overall outcomes of a file restore, each with a numeric id, a localized message
 * and the matching EventStatus. Lookup by id falls back to ERROR.
 */
package com.welvolin.continuity.agent.brs.restore.report;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.core.domain.event.EventStatus;

public enum FileRestoreStatus {
	
	COMPLETED(1, ViewUtil.getMessage("reports.FileRestoreStatus.COMPLETED"), EventStatus.SUCCESS),
	FAILED(2, ViewUtil.getMessage("reports.FileRestoreStatus.FAILED"), EventStatus.FAILED),
	ERROR(3, ViewUtil.getMessage("reports.FileRestoreStatus.ERROR"), EventStatus.ERROR);
	
	private int id;
	private String message;
	private EventStatus eventStatus;
	
	private FileRestoreStatus(int id, String message, EventStatus eventStatus) {
		// A missing message throws during enum initialization, which makes the whole enum
		// unusable.
		if ( message == null ) throw new NullPointerException();
		this.id = id;
		this.message = message;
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
	
	public static FileRestoreStatus parse(int id) {
		for (FileRestoreStatus status : values() ) {
			if ( status.getId() == id ) return status;
		}
		// Unknown ids become ERROR, so callers never get null.
		return ERROR;
	}
	
	@Override
	public String toString() {
		// Shows the localized message, so display text follows the UI language.
		return message;
	}
}
