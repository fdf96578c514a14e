/*
 * Mutable holder that carries a troubleshooting report's options and contents from the UI panels
 * to the mail generator. Defaults are logs retrieved, 30 days of logs, a date taken at
 * construction time and an empty user list; the description and stack trace start null. A
 * non-blank stack trace, set through the one-argument constructor or the setter, makes the mail
 * body report an unexpected error.
 */
package com.welvolin.continuity.controlcenter.troubleshoot;

import com.welvolin.continuity.core.domain.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TroubleShootingInfoRequest {
	
	
	private boolean retrieveLogs = true;
	
	/**
	 * Protected rather than private, so same-package code and subclasses can read or change it
	 * directly.
	 */
	protected int numberOfDaysLogs = 30;
	
	private Date date = new Date();
	
	private String additionalUserInfo;
	
	private String exceptionStackTrace;
	
	private List<User> users = new ArrayList<User>();
	
	public TroubleShootingInfoRequest(){
		
	}
	
	public TroubleShootingInfoRequest(String exceptionStackTrace) {
		this.exceptionStackTrace=exceptionStackTrace;
	}
	
	public boolean isRetrieveLogs() {
		return retrieveLogs;
	}

	public void setRetrieveLogs(boolean retrieveLogs) {
		this.retrieveLogs = retrieveLogs;
	}

	public int getNumberOfDaysLogs() {
		return numberOfDaysLogs;
	}

	public void setNumberOfDaysLogs(int numberOfDaysLogs) {
		this.numberOfDaysLogs = numberOfDaysLogs;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getExceptionStackTrace() {
		return exceptionStackTrace;
	}

	public void setExceptionStackTrace(String exceptionStackTrace) {
		this.exceptionStackTrace = exceptionStackTrace;
	}

	public String getAdditionalUserInfo() {
		return additionalUserInfo;
	}

	public void setAdditionalUserInfo(String additionalUserInfo) {
		this.additionalUserInfo = additionalUserInfo;
	}

	/**
	 * Returns the live list, so a caller's changes to it alter this request.
	 */
	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}
}
