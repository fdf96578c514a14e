/*
 * Serves in-memory license bytes to the reader base class, so an uploaded license can be checked
 * before it is saved.
 */
package com.welvolin.continuity.server.license.protection;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayLicenseReader extends AbstractLicenseReader
{
    private byte[] licenseData;

    public ByteArrayLicenseReader(byte[] licenseData)
    {
        assert (licenseData != null);
        this.licenseData = licenseData;
    }

    /**
     * Returns a fresh stream over the stored array on every call, so each read starts at the
     * beginning.
     */
    public InputStream getLicenseInputStream()
    {
        return new ByteArrayInputStream(licenseData);
    }

    public String getLicenseResourceLocation()
    {
        return "[ByteArrayInputStream - No Location Available]";
    }
}
