/*
 * String keys for named settings, kept as constants so that every caller uses the same spelling of
 * each key.
 */
package com.welvolin.continuity.controlcenter.domain;

public class PropertyConstants {

	public static final String LICENSE_LAST_DIR = "licenseLastDir";

	public static final String INSTALLATION_LAST_DIR = "installationLastDir";

	public static final String MODE = "mode";

}
