/*
 * Supplies the server's configuration keys and their default values to the shared placeholder
 * configurer through three override hooks. Each public key constant is paired with a default
 * string. getAdditionalProperties puts all of these pairs into a fresh Properties object. The
 * directory defaults are placeholder expressions built on welvolin.data.dir rather than resolved
 * paths. The updates and containers database directory keys are also returned from
 * getAdditionalNonOverridableProperties, and the root directory default is taken from the
 * welvolin.home.dir placeholder.
 */
package com.welvolin.continuity.server.config;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.common.util.spring.config.ContinuityPropertyPlaceholderConfigurer;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class ServerContinuityPropertyPlaceholderConfigurer extends ContinuityPropertyPlaceholderConfigurer {

	/**
	 * Key names are the strings looked up in property sources; the DEFAULT_ constants are the
	 * values registered for them in getAdditionalProperties.
	 */
	public static final String WELVOLIN_CONTAINERS_DATABASE_DIR = "welvolin.containers.database.dir";
	/**
	 * The containers database and containers data defaults are the same expression built only from
	 * welvolin.data.dir, so unless one is overridden both point at the same location.
	 */
	public static final String DEFAULT_CONTAINERS_DATABASE_DIRECTORY_PLACEHOLDER =
			FileUtil.makePath(new String[] {FileUtil.makePlaceholder("welvolin.data.dir")});
	public static final String WELVOLIN_CONTAINERS_DATA_DIR = "welvolin.containers.data.dir";
	public static final String DEFAULT_CONTAINERS_DATA_DIRECTORY_PLACEHOLDER =
			FileUtil.makePath(new String[] {FileUtil.makePlaceholder("welvolin.data.dir")});
	public static final String WELVOLIN_UPDATES_DIR = "welvolin.updates.dir";
	/**
	 * Unlike the containers defaults, the updates default adds an "updates" child under
	 * welvolin.data.dir.
	 */
	public static final String DEFAULT_UPDATES_DIRECTORY_PLACEHOLDER =
			FileUtil.makePath(new String[] {FileUtil.makePlaceholder("welvolin.data.dir"), "updates"});
	public static final String WELVOLIN_RESERVED_DISKSPACE = "welvolin.reserved.diskspace";
	/**
	 * The long multiplication gives 1073741824, and the default is held as that decimal string.
	 */
	public static final String DEFAULT_RESERVED_DISKSPACE_PLACEHOLDER = String.valueOf(1024 * 1024 * 1024L);
	public static final String WELVOLIN_SECURE_PORT = "welvolin.server.secure.port";
	/**
	 * The secure and unsecure port defaults are "8443" and "8080".
	 */
	public static final String DEFAULT_SECURE_PORT_PLACEHOLDER = "8443";
	public static final String WELVOLIN_UNSECURE_PORT = "welvolin.server.unsecure.port";
	public static final String DEFAULT_UNSECURE_PORT_PLACEHOLDER = "8080";
	public static final String WELVOLIN_MAX_USER_SESSIONS = "welvolin.max.user.sessions";
	/**
	 * The session defaults of 60 and 20 both pass the greater-than-zero checks in the
	 * ServerContinuityConfiguration constructor.
	 */
	public static final String DEFAULT_MAX_USER_SESSIONS_PLACEHOLDER = "60";
	public static final String WELVOLIN_MAX_DOWNLOAD_SESSIONS = "welvolin.max.download.sessions";
	public static final String DEFAULT_MAX_DOWNLOAD_SESSIONS_PLACEHOLDER = "20";
	public static final String WELVOLIN_DATABASE_HOTCOPY_ENABLED = "welvolin.database.hotcopy.automated";
	public static final String DEFAULT_WELVOLIN_DATABASE_HOTCOPY_ENABLED_PLACEHOLDER = "true";
	public static final String WELVOLIN_DATABASE_HOTCOPY_HOUR = "welvolin.database.hotcopy.automated.hour";
	/**
	 * The hot-copy start hour defaults to "22" and the stop hour below to "6", so by default the
	 * hot-copy window spans midnight.
	 */
	public static final String DEFAULT_WELVOLIN_DATABASE_HOTCOPY_PLACEHOLDER = "22";
	public static final String WELVOLIN_DATABASE_HOTCOPY_STOP_HOUR = "welvolin.database.hotcopy.stop.hour";
	public static final String DEFAULT_WELVOLIN_DATABASE_HOTCOPY_STOP_HOUR = "6";
	public static final String WELVOLIN_FEEDBACK_REPORT_HOUR = "welvolin.feedbackreport.schedule.hour";
	public static final String DEFAULT_WELVOLIN_FEEDBACK_REPORT_HOUR_PLACEHOLDER = "12";
	public static final String WELVOLIN_BUSINESS_REPORT_HOUR = "welvolin.businessreport.schedule.hour";
	public static final String DEFAULT_WELVOLIN_BUSINESS_REPORT_HOUR_PLACEHOLDER = "12";
	public static final String WELVOLIN_BUSINESS_REPORT_DAY = "welvolin.businessreport.schedule.day";
	public static final String DEFAULT_WELVOLIN_BUSINESS_REPORT_DAY_PLACEHOLDER = "MON";
	public static final String WELVOLIN_TECHNICAL_REPORT_HOUR = "welvolin.technicalreport.schedule.hour";
	public static final String DEFAULT_WELVOLIN_TECHNICAL_REPORT_HOUR_PLACEHOLDER = "12";
	public static final String WELVOLIN_TECHNICAL_REPORT_DAY = "welvolin.technicalreport.schedule.day";
	public static final String DEFAULT_WELVOLIN_TECHNICAL_REPORT_DAY_PLACEHOLDER = "MON";
	public static final String WELVOLIN_CONSOLIDATED_REPORT_HOUR = "welvolin.consolidatedreport.schedule.hour";
	public static final String DEFAULT_WELVOLIN_CONSOLIDATED_REPORT_HOUR_PLACEHOLDER = "12";
	public static final String WELVOLIN_CONSOLIDATED_REPORT_DAY = "welvolin.consolidatedreport.schedule.day";
	public static final String DEFAULT_WELVOLIN_CONSOLIDATED_REPORT_DAY_PLACEHOLDER = "MON";
	public static final String WELVOLIN_EMAIL_DEBUG = "welvolin.mail.debug";
	public static final String DEFAULT_WELVOLIN_EMAIL_DEBUG_PLACEHOLDER = "false";
	public static final String WELVOLIN_EMAIL_CONNECTION_TIMEOUT = "welvolin.mail.connection.timeout";
	/**
	 * 60 * 1000 gives "60000".
	 */
	public static final String DEFAULT_WELVOLIN_EMAIL_CONNECTION_TIMEOUT_PLACEHOLDER = Integer.toString(60 * 1000);
	public static final String WELVOLIN_DEPLOYMENT_PROCESSING_LIMIT = "welvolin.deployment.processing_limit";
	/**
	 * The processing limit and the two scan-ahead defaults are 64; the detector and executor pool
	 * sizes are 32.
	 */
	public static final String DEFAULT_WELVOLIN_DEPLOYMENT_PROCESSING_LIMIT_PLACEHOLDER = Integer.toString(64);
	public static final String WELVOLIN_DEPLOYMENT_DETECTOR_POOLSIZE = "welvolin.deployment.detector_poolsize";
	public static final String DEFAULT_WELVOLIN_DEPLOYMENT_DETECTOR_POOLSIZE_PLACEHOLDER = Integer.toString(32);
	public static final String WELVOLIN_DEPLOYMENT_DETECTOR_SCAN_AHEAD = "welvolin.deployment.detector_scan_ahead";
	public static final String DEFAULT_WELVOLIN_DEPLOYMENT_DETECTOR_SCAN_AHEAD_PLACEHOLDER = Integer.toString(64);
	public static final String WELVOLIN_DEPLOYMENT_EXECUTOR_POOLSIZE = "welvolin.deployment.executor_poolsize";
	public static final String DEFAULT_WELVOLIN_DEPLOYMENT_EXECUTOR_POOLSIZE_PLACEHOLDER = Integer.toString(32);
	public static final String WELVOLIN_DEPLOYMENT_EXECUTORR_SCAN_AHEAD = "welvolin.deployment.executor_scan_ahead";
	public static final String DEFAULT_WELVOLIN_DEPLOYMENT_EXECUTOR_SCAN_AHEAD_PLACEHOLDER = Integer.toString(64);
	public static final String WELVOLIN_DEPLOYMENT_EXECUTOR_TIMEOUT = "welvolin.deployment.executor_timeout";
	/**
	 * 2 * 60 * 1000 gives "120000".
	 */
	public static final String DEFAULT_WELVOLIN_DEPLOYMENT_EXECUTOR_TIMEOUT_PLACEHOLDER =
			Integer.toString(2 * 60 * 1000);
	public static final String WELVOLIN_DEPLOYMENT_USING_SECURE_NOTIFICATIONS =
			"welvolin.deployment.using_secure_notifications";
	/**
	 * Boolean.toString yields "true" here and "false" for the dedupe switch below.
	 */
	public static final String DEFAULT_WELVOLIN_DEPLOYMENT_USING_SECURE_NOTIFICATIONS = Boolean.toString(true);
	public static final String WELVOLIN_DEDUPE_ENABLE = "welvolin.dedupe.enable";
	public static final String DEFAULT_WELVOLIN_DEDUPE_ENABLE_PLACEHOLDER = Boolean.toString(false);
	public static final String WELVOLIN_DEDUPE_RECLAIM_DISKSPACE_SCHEDULE_HOUR =
			"welvolin.dedupe.reclaim.diskspace.schedule.hour";
	/**
	 * The dedupe reclaim hour defaults to "0".
	 */
	public static final String DEFAULT_WELVOLIN_DEDUPE_RECLAIM_DISKSPACE_SCHEDULE_HOUR = "0";

	@Override
	protected String getDefaultRootDirectory() {
		// Unless overridden, the root directory resolves through the welvolin.home.dir placeholder.
		return FileUtil.makePlaceholder("welvolin.home.dir");
	}

	@Override
	protected List<String> getAdditionalNonOverridableProperties() {
		// Returns only the updates and containers database directory keys; the containers data
		// directory key is not in this list.
		return Arrays.asList(new String[] {WELVOLIN_UPDATES_DIR, WELVOLIN_CONTAINERS_DATABASE_DIR});
	}

	@Override
	protected Properties getAdditionalProperties() {
		// A new Properties object is built on each call, so a caller that changes the result does
		// not affect later calls.
		Properties properties = new Properties();

		// The containers data and containers database defaults use the same expression, so both
		// start from the welvolin.data.dir value unless one of them is set.
		properties.put(WELVOLIN_CONTAINERS_DATA_DIR, DEFAULT_CONTAINERS_DATA_DIRECTORY_PLACEHOLDER);
		properties.put(WELVOLIN_CONTAINERS_DATABASE_DIR, DEFAULT_CONTAINERS_DATABASE_DIRECTORY_PLACEHOLDER);
		properties.put(WELVOLIN_UPDATES_DIR, DEFAULT_UPDATES_DIRECTORY_PLACEHOLDER);
		// The reserved diskspace, port and session defaults are registered as strings.
		properties.put(WELVOLIN_RESERVED_DISKSPACE, DEFAULT_RESERVED_DISKSPACE_PLACEHOLDER);
		properties.put(WELVOLIN_SECURE_PORT, DEFAULT_SECURE_PORT_PLACEHOLDER);
		properties.put(WELVOLIN_UNSECURE_PORT, DEFAULT_UNSECURE_PORT_PLACEHOLDER);
		properties.put(WELVOLIN_MAX_USER_SESSIONS, DEFAULT_MAX_USER_SESSIONS_PLACEHOLDER);
		properties.put(WELVOLIN_MAX_DOWNLOAD_SESSIONS, DEFAULT_MAX_DOWNLOAD_SESSIONS_PLACEHOLDER);
		properties.put(WELVOLIN_DATABASE_HOTCOPY_ENABLED, DEFAULT_WELVOLIN_DATABASE_HOTCOPY_ENABLED_PLACEHOLDER);
		properties.put(WELVOLIN_DATABASE_HOTCOPY_HOUR, DEFAULT_WELVOLIN_DATABASE_HOTCOPY_PLACEHOLDER);
		properties.put(WELVOLIN_FEEDBACK_REPORT_HOUR, DEFAULT_WELVOLIN_FEEDBACK_REPORT_HOUR_PLACEHOLDER);
		properties.put(WELVOLIN_BUSINESS_REPORT_HOUR, DEFAULT_WELVOLIN_BUSINESS_REPORT_HOUR_PLACEHOLDER);
		properties.put(WELVOLIN_TECHNICAL_REPORT_HOUR, DEFAULT_WELVOLIN_TECHNICAL_REPORT_HOUR_PLACEHOLDER);
		properties.put(WELVOLIN_BUSINESS_REPORT_DAY, DEFAULT_WELVOLIN_BUSINESS_REPORT_DAY_PLACEHOLDER);
		properties.put(WELVOLIN_TECHNICAL_REPORT_DAY, DEFAULT_WELVOLIN_TECHNICAL_REPORT_DAY_PLACEHOLDER);
		// The mail debug and connection timeout keys get defaults here, but the
		// ServerContinuityConfiguration constructor takes no mail parameters.
		properties.put(WELVOLIN_EMAIL_DEBUG, DEFAULT_WELVOLIN_EMAIL_DEBUG_PLACEHOLDER);
		properties.put(WELVOLIN_EMAIL_CONNECTION_TIMEOUT, DEFAULT_WELVOLIN_EMAIL_CONNECTION_TIMEOUT_PLACEHOLDER);
		// Each deployment key is paired with its own default constant, including the scan-ahead
		// and secure-notification keys that are split across two lines.
		properties.put(WELVOLIN_DEPLOYMENT_PROCESSING_LIMIT, DEFAULT_WELVOLIN_DEPLOYMENT_PROCESSING_LIMIT_PLACEHOLDER);
		properties.put(WELVOLIN_DEPLOYMENT_DETECTOR_POOLSIZE, DEFAULT_WELVOLIN_DEPLOYMENT_DETECTOR_POOLSIZE_PLACEHOLDER);
		properties.put(WELVOLIN_DEPLOYMENT_DETECTOR_SCAN_AHEAD,
		               DEFAULT_WELVOLIN_DEPLOYMENT_DETECTOR_SCAN_AHEAD_PLACEHOLDER);
		properties.put(WELVOLIN_DEPLOYMENT_EXECUTOR_POOLSIZE, DEFAULT_WELVOLIN_DEPLOYMENT_EXECUTOR_POOLSIZE_PLACEHOLDER);
		properties.put(WELVOLIN_DEPLOYMENT_EXECUTORR_SCAN_AHEAD,
		               DEFAULT_WELVOLIN_DEPLOYMENT_EXECUTOR_SCAN_AHEAD_PLACEHOLDER);
		properties.put(WELVOLIN_DEPLOYMENT_EXECUTOR_TIMEOUT, DEFAULT_WELVOLIN_DEPLOYMENT_EXECUTOR_TIMEOUT_PLACEHOLDER);
		properties.put(WELVOLIN_DEPLOYMENT_USING_SECURE_NOTIFICATIONS,
		               DEFAULT_WELVOLIN_DEPLOYMENT_USING_SECURE_NOTIFICATIONS);
		properties.put(WELVOLIN_DEDUPE_ENABLE, DEFAULT_WELVOLIN_DEDUPE_ENABLE_PLACEHOLDER);
		properties.put(WELVOLIN_DEDUPE_RECLAIM_DISKSPACE_SCHEDULE_HOUR,
		               DEFAULT_WELVOLIN_DEDUPE_RECLAIM_DISKSPACE_SCHEDULE_HOUR);
		properties.put(WELVOLIN_CONSOLIDATED_REPORT_HOUR, DEFAULT_WELVOLIN_CONSOLIDATED_REPORT_HOUR_PLACEHOLDER);
		properties.put(WELVOLIN_CONSOLIDATED_REPORT_DAY, DEFAULT_WELVOLIN_CONSOLIDATED_REPORT_DAY_PLACEHOLDER);
		// The hot-copy stop hour is registered last, apart from the other hot-copy entries above.
		// Order does not matter in Properties.
		properties.put(WELVOLIN_DATABASE_HOTCOPY_STOP_HOUR, DEFAULT_WELVOLIN_DATABASE_HOTCOPY_STOP_HOUR);

		return properties;
	}

}
