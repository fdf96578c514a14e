/*
 * Download guard that hands every operation to an injected DownloadServerGuardMonitor. The monitor
 * field is set by Spring after construction, so none of these methods can work before injection.
 * Sessions are identified from the request itself, by its remote address, instead of a logged-in
 * user.
 */
package com.welvolin.continuity.server.guard;

import com.welvolin.continuity.server.config.ServerContinuityConfiguration;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

public class DownloadServerGuard extends AbstractServerGuard
{
    @Autowired
    private DownloadServerGuardMonitor downloadServerGuardMonitor;

    public DownloadServerGuard(ServerContinuityConfiguration configuration)
    {
        super(configuration);
    }

    public void refreshUserActivity()
    {
        this.downloadServerGuardMonitor.refreshUserActivity();
    }

    public void markUserActive(HttpServletRequest request)
    {
        this.downloadServerGuardMonitor.markUserActive(request);
    }

    public void markUserInactive(HttpServletRequest request)
    {
        this.downloadServerGuardMonitor.markUserInactive(request);
    }

    public void checkIfServerCanAcceptConnection(HttpServletRequest request)
    {
        // Throws when the download session limit is reached and this request's address has no
        // active session; otherwise returns normally.
        this.downloadServerGuardMonitor.checkIfServerIsBusy(request);
    }

}
