/*
 * Points the reader base class at a license file by splitting the file into its name and its
 * parent folder.
 */
package com.welvolin.continuity.server.license.protection;

import java.io.File;

public class FileLicenseReader extends AbstractLicenseReader
{
	public FileLicenseReader(File licenseFile)
	{
		assert(licenseFile != null);
		setUserHomeRelative(false);
		
		setLicenseFileName(licenseFile.getName());
		setLicenseFolder(licenseFile.getParent());
	}
}
