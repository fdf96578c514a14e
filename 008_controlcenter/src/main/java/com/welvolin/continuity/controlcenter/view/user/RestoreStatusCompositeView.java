/*
 * Bean for one restore event's display: a date kept both as text and as a Date, plus the event
 * status and reason. Only the Date feeds toString, which formats it through DateUtils.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.RestoreSessionEventReason;

import java.util.Date;

public class RestoreStatusCompositeView {
	
	private String date;
	private Date dateValue;
	private EventStatus status;
	private RestoreSessionEventReason reason;

	public String getDate() {
		return date;
	}
	
	public void setDate(String date) {
		this.date = date;
	}

	public Date getDateValue() {
		return dateValue;
	}

	public void setDateValue(Date dateValue) {
		this.dateValue = dateValue;
	}
	
	public EventStatus getStatus() {
		return status;
	}
	
	public void setStatus(EventStatus status) {
		this.status = status;
	}

	public RestoreSessionEventReason getReason() {
		return reason;
	}

	public void setReason(RestoreSessionEventReason reason) {
		this.reason = reason;
	}

	/**
	 * Yields an empty string when no Date has been set, so nothing is shown instead of "null".
	 */
	public String toString() {
		return getDateValue() != null ? DateUtils.format(getDateValue()) : "";
	}
	
}
