/*
 * Overwrites the license file with the given bytes and turns any failure into a ResourceException.
 */
package com.welvolin.continuity.server.license.protection;

import com.welvolin.continuity.core.exceptions.ResourceException;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.IOUtils;

public class LicenseWriter
{
    private File licenseFile;

    public LicenseWriter(File licenseFile)
    {
        this.licenseFile = licenseFile;
    }

	public void write(byte[] license)
	{
		FileOutputStream fileOutputStream = null;
		try
		{
			fileOutputStream = new FileOutputStream(licenseFile);
            fileOutputStream.write(license);
		}
		catch (Exception e)
		{
			throw new ResourceException("Unable to write license", e);
		}
		finally
		{
			// Runs even when opening or writing fails, and tolerates a stream that was never
			// opened.
			IOUtils.closeQuietly(fileOutputStream);
		}
	}
}
