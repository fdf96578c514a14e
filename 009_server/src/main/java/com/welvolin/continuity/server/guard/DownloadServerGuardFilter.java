/*
 * Applies the download guard to every request it is mapped to: before dispatch it checks capacity
 * and marks the caller's address active, and after dispatch it removes that mark.
 */
package com.welvolin.continuity.server.guard;

import javax.servlet.http.HttpServletRequest;

public class DownloadServerGuardFilter implements ServerGuardFilter
{
    private DownloadServerGuard serverGuard;

    public DownloadServerGuardFilter(DownloadServerGuard serverGuard)
    {
        this.serverGuard = serverGuard;
    }

    public void beforeDispatchRequest(HttpServletRequest request)
    {
        // Keeps the capacity check and the marking one step across concurrent requests, so two new
        // addresses cannot take the last slot at once.
        synchronized (serverGuard)
        {
            serverGuard.checkIfServerCanAcceptConnection(request);
            serverGuard.markUserActive(request);
        }
    }

    public void afterDispatchRequest(HttpServletRequest request)
    {
        serverGuard.markUserInactive(request);
    }

    public void refreshUserActivity()
    {
        serverGuard.refreshUserActivity();
    }
}
