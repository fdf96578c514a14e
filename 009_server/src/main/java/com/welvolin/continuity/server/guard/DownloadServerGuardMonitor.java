/*
 * Tracks download sessions by client address and enforces the configured maximum of download
 * sessions. Spring injects the configuration, then afterPropertiesSet builds the Monitor from it,
 * so every other method needs that call to have run first. Requests from the same address share
 * one entry, so a second request from that address refreshes it rather than adding a session.
 */
package com.welvolin.continuity.server.guard;

import com.welvolin.continuity.core.net.shared.UserActivityType;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.DownloadMaximumSessionsReached;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DownloadServerGuardMonitor implements InitializingBean
{
    private Logger log = Logger.getLogger(DownloadServerGuardMonitor.class);

    private Monitor<DownloadSessionIdentifier> monitor;

    @Autowired
    private ServerContinuityConfiguration configuration;

    @Override
    public void afterPropertiesSet() throws Exception
    {
        // Built here rather than in a constructor because the autowired configuration is not yet
        // set while the object is being constructed.
        monitor = new Monitor<>(configuration.getMaximumDownloadSessions());
    }

    public void markUserActive(HttpServletRequest request)
    {
        monitor.mark(new DownloadSessionIdentifier(request), UserActivityType.PACKAGE_DOWNLOAD);
    }

    public void remarkUserActive(HttpServletRequest request)
    {
        // Only refreshes an address whose session is still within the idle window.
        monitor.remark(new DownloadSessionIdentifier(request));
    }

    public void markUserInactive(HttpServletRequest request)
    {
        monitor.unmark(new DownloadSessionIdentifier(request));
    }
    
    public void checkIfServerIsBusy(HttpServletRequest request)
    {
        // With a maximum of 2 and two addresses active, a request from a third address is refused,
        // while a request from either active address is accepted.
        if (monitor.canNotAcceptConnection(new DownloadSessionIdentifier(request)))
        {
            String errorMessage = "Maximum number of server download sessions reached. Only " + monitor.getMaximumUserSessions() + " concurrent download sessions are permitted.";
            log.info(errorMessage);
            throw new DownloadMaximumSessionsReached(errorMessage);
        }
    }
    
    public void refreshUserActivity()
    {
        this.monitor.refreshUserActivity();
    }

    public long numberOfActiveSessions()
    {
        return monitor.numberOfActiveSessions();
    }

    public long maximumUserSessions()
    {
        return monitor.getMaximumUserSessions();
    }

}
