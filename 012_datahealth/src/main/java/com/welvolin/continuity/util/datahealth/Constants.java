/*
 * Shared constants for the tool: timestamp formats, fixed file names, the Spring context location,
 * the sentinel cron, the property keys configuration is read under, and a set of failure reasons.
 * Config, DataHealthUtility and DatastoreGenerator import these statically.
 */
package com.welvolin.continuity.util.datahealth;

import java.text.SimpleDateFormat;

public interface Constants {

	public enum FailedFileReason {
		/**
		 * The three recorded reasons a file can fail a check.
		 */
		MISSING, SIZE, MD5,
	}

	/**
	 * Interface fields are implicitly static and final, so each format is one shared instance.
	 * SimpleDateFormat keeps mutable state, so use from several threads at once needs outside
	 * synchronization. This format yields 12 digits (minute precision), and the fine one below
	 * adds seconds for 14.
	 */
	SimpleDateFormat PROCESS_ID_FORMAT = new SimpleDateFormat("yyyyMMddHHmm");
	SimpleDateFormat PROCESS_ID_FINE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
	SimpleDateFormat REPORT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat REPORT_SHORT_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");

	public static final String LOCK_FILE_NAME = "datahealth.lck";
	public static final String CONFIG_FILE_NAME = "configuration.ini";
	public static final String SYSTEM_LOG_FILE_NAME = "system.log";

	/**
	 * The classpath*: prefix makes Spring gather every matching resource on the classpath, not
	 * just the first one.
	 */
	public static final String SPRING_CONTEXT_CONFIG_PATH = "classpath*:com/welvolin/continuity/util/datahealth/datahealth-context.xml";

	public static final String HOTCOPY_LOCATION = "hotcopy";
	/**
	 * Config treats this exact string as "no schedule" in both afterPropertiesSet and
	 * isSchedulerEnabled.
	 */
	public static final String NULL_JOB_RECURRING_CRON_EXPRESSION = "0 0 12 * * ? 2050";

	/**
	 * The only key Config rejects when blank. Its name appears in that error message.
	 */
	public static final String PROPERTY_DATASTORE_LOCATION = "datahealth.containers.data.dir";
	public static final String PROPERTY_DEBUGMODE_ENABLED = "datahealth.debugmode.enabled";
	public static final String PROPERTY_WORKING_LOCATION = "datahealth.working.dir";
	public static final String PROPERTY_CONCURRENT_THREADS = "datahealth.concurrent.threads";
	public static final String PROPERTY_IDLEPERIOD_DAYS = "datahealth.idle.period.days";
	public static final String PROPERTY_IDLEPERIOD_HOURS = "datahealth.idle.period.hours";
	public static final String PROPERTY_RECURRING_JOB_CRON = "datahealth.recurring.job.cron";
	public static final String PROPERTY_ONCEOFF_JOB_RUN_ENABLED = "datahealth.onceoff.job.run.enabled";
	public static final String PROPERTY_SCAN_LEVEL = "datahealth.scan.level";
	public static final String PROPERTY_SMTP_SERVER = "datahealth.smtp.server";
	public static final String PROPERTY_SMTP_USERNAME = "datahealth.smtp.username";
	public static final String PROPERTY_SMTP_PASSWORD = "datahealth.smtp.password";
	public static final String PROPERTY_SMTP_PORT = "datahealth.smtp.port";
	public static final String PROPERTY_SMTP_FROM = "datahealth.smtp.from.address";
	public static final String PROPERTY_MAIL_RECIPIENTS = "datahealth.mail.recipients";
	public static final String PROPERTY_PARTIAL_SCAN = "datahealth.partial.scan";

	public static final String PROPERTY_DATASTORE_GENERATOR_COUNT = "datastore.generator.count";

	/**
	 * DataHealthUtility prints these keys as help after a configuration error. The list also
	 * includes the generator count that only DatastoreGenerator reads.
	 */
	public static final String[] VALID_PROPERTIES = new String[] { PROPERTY_DATASTORE_LOCATION,
			PROPERTY_DEBUGMODE_ENABLED, PROPERTY_WORKING_LOCATION, PROPERTY_CONCURRENT_THREADS,
			PROPERTY_IDLEPERIOD_DAYS, PROPERTY_IDLEPERIOD_HOURS, PROPERTY_DATASTORE_GENERATOR_COUNT,
			PROPERTY_RECURRING_JOB_CRON, PROPERTY_ONCEOFF_JOB_RUN_ENABLED, PROPERTY_SMTP_SERVER,
			PROPERTY_SMTP_PORT, PROPERTY_SMTP_USERNAME, PROPERTY_SMTP_PASSWORD, PROPERTY_SMTP_FROM, PROPERTY_SCAN_LEVEL,
			PROPERTY_MAIL_RECIPIENTS, PROPERTY_PARTIAL_SCAN };
}
