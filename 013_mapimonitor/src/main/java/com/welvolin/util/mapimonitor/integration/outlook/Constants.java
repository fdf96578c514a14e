package com.welvolin.util.mapimonitor.integration.outlook;

public interface Constants {
	/**
	 * Key in the metadata properties file holding the Version name, X32 or X64, saved after the
	 * last successful registration.
	 */
	public static final String LAST_DETECTED_OUTLOOK_BITNESS_VERSION = "last.detected.outlook.bitness.version";
	public static final String METADATA_FILE = ".metadata";
	public static final String OUTLOOK_MAPI_ADDIN_ENABLED_REG_PATH = "Software\\Microsoft\\Office\\Outlook\\Addins\\Welvolin.MAPITrackerAddin";
	public static final String OUTLOOK_MAPI_ADDIN_ENABLED_REG_KEY = "LoadBehavior";
	public static final String OUTLOOK_64BIT_REG_DETECTION_KEY = "Bitness";
}
