/*
 * Identifies a download session by the client's remote address alone. equals and hashCode both use
 * only that address, so two requests from one address map to the same key in a Monitor.
 */
package com.welvolin.continuity.server.guard;

import com.welvolin.continuity.core.net.shared.SessionIdentifier;

import javax.servlet.http.HttpServletRequest;

public class DownloadSessionIdentifier implements SessionIdentifier
{
    private String ipAddress;

    public DownloadSessionIdentifier(HttpServletRequest request)
    {
        // Captured once at construction; the request is not kept.
        ipAddress = request.getRemoteAddr();
    }

    public String toString()
    {
        return ipAddress;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        DownloadSessionIdentifier that = (DownloadSessionIdentifier) o;

        if (!ipAddress.equals(that.ipAddress))
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        return ipAddress.hashCode();
    }
}
