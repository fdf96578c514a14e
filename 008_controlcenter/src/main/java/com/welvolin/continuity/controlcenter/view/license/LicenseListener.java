package com.welvolin.continuity.controlcenter.view.license;

/**
 * Callback interface for license validation.
 */
public interface LicenseListener
{

	/**
	 * Called with true when the license is accepted and false otherwise.
	 */
	public void licenseValid(boolean valid);

}
