package com.welvolin.continuity.controlcenter.troubleshoot;

public interface Constants {

	/**
	 * Must stay within the panel's spinner range of 1 to 999.
	 */
	public int DEFAULT_NUMBER_OF_LOG_DAYS = 30;

	public String PARAMETER_TROUBLE_SHOOTING_INFO_REQUEST = "troubleShootingInfoRequest";
	public String PARAMETER_MAIL_TROUBLE_SHOOTING_INFO_REQUEST = "mailTroubleShootingInfoRequest";
	public String PARAMETER_PROBLEM_REPORTER_EXCEPTION_STACKTRACE = "problemReporter.exceptionStackTrace";
	
	/**
	 * Parameter for users which this exception occured for (used to retrieve agent logs for users) 
	 */
	public String PARAMETER_AGENT_LOGS_FOR_USERS = "problemReporter.agentLogsForUsers";
	/**
	 * Pattern for mail subjects: year/month/day followed by 24-hour time.
	 */
	public String DEFAULT_MAIL_SUBJECT_DATE_FORMAT = "yyyy/MM/dd HH:mm";
	
	public String PARAMETER_PROPERTIES_FOR_USERS = "userProperties";
	public String PARAMETER_PROPERTIES_FOR_USER = "user";
}
