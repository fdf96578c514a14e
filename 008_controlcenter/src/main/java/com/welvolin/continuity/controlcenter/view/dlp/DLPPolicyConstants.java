/*
 * Shared string keys for the encrypt-files, geolocate and auto-revoke settings and the auto-revoke
 * day count.
 */
package com.welvolin.continuity.controlcenter.view.dlp;

public class DLPPolicyConstants {
	public static final String ENABLE_ENCRYPT_FILES = "enable-encrypt-files";
	public static final String ENABLE_GEOLOCATE = "enable-geolocate";
	public static final String ENABLE_AUTOREVOKE = "enable-auto-revoke";
	public static final String AUTO_REVOKE_DAYS = "auto-revoke-days";

}
