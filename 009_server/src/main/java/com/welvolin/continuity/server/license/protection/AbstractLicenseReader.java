package com.welvolin.continuity.server.license.protection;

import com.jp.protection.pub.LicenseReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the licence from a file: the licence file name in the licence folder, which is below the user's home
 * folder when the reader is home-relative. Subclasses may read it from elsewhere.
 */
public abstract class AbstractLicenseReader implements LicenseReader
{
	private boolean userHomeRelative = true;
	private String licenseFileName;
	private String licenseFolder;

	public void setUserHomeRelative(boolean userHomeRelative)
	{
		this.userHomeRelative = userHomeRelative;
	}

	public void setLicenseFileName(String licenseFileName)
	{
		this.licenseFileName = licenseFileName;
	}

	public void setLicenseFolder(String licenseFolder)
	{
		this.licenseFolder = licenseFolder;
	}

	public InputStream getLicenseInputStream() throws IOException
	{
		return new FileInputStream(getLicenseFile());
	}

	public String getLicenseResourceLocation()
	{
		return getLicenseFile().getAbsolutePath();
	}

	private File getLicenseFile()
	{
		File folder = userHomeRelative ? new File(System.getProperty("user.home"), licenseFolder) : new File(licenseFolder);
		return new File(folder, licenseFileName);
	}
}
