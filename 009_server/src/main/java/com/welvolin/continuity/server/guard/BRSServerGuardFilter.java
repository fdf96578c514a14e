/*
 * Wraps each backup/restore request with session bookkeeping on a BRSServerGuard. Before dispatch,
 * a session-start request is admitted by the guard's checks and the user is recorded as active
 * with the requested activity type; any other request only refreshes the user's existing session.
 * After dispatch, a session-end request may queue a background database backup and then removes
 * the user's session. The user always comes from the security context of the current request
 * thread.
 */
package com.welvolin.continuity.server.guard;

import com.welvolin.continuity.core.net.shared.UserActivityType;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.dbbackup.BackupDerbyDatabase;
import com.welvolin.continuity.server.security.UserContextHolder;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.util.concurrent.Executor;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class BRSServerGuardFilter implements ServerGuardFilter
{
    private static final Logger log = Logger.getLogger(BRSServerGuardFilter.class);
    private static final String BACKUP_RESTORE_SERVLET_PATH = "/agent/brs";
    private static final String START_SESSION_URL = "/session/start";
    private static final String END_SESSION_URL = "/session/end";
    private BRSServerGuard serverGuard;
    private Executor executor;
    private BackupDerbyDatabase backupDerbyDatabase;
    private ServerContinuityConfiguration configuration;

    public BRSServerGuardFilter(BRSServerGuard serverGuard, BackupDerbyDatabase backupDerbyDatabase, ServerContinuityConfiguration configuration, Executor executor)
    {
        this.serverGuard = serverGuard;
        this.backupDerbyDatabase = backupDerbyDatabase;
        this.configuration = configuration;
        this.executor = executor;
    }

    // Leaves the database backup, configuration and executor unset.
    public BRSServerGuardFilter(BRSServerGuard serverGuard)
    {
        this.serverGuard = serverGuard;
    }

    public void beforeDispatchRequest(HttpServletRequest request)
    {
        // Uses String.format rather than a guarded trace call, so the message is built even when
        // trace logging is off.
        log.trace(String.format("Guarding request at '%s%s'", request.getServletPath(), request.getPathInfo()));

        if (isStartSessionRequest(request))
        {
            // Locking the guard makes the capacity check and the marking one step against other
            // start requests; without it, two users could both pass the check while one slot
            // remained.
            synchronized (serverGuard)
            {
                serverGuard.checkIfServerCanAcceptConnection();
                log.trace(String.format("Mark user '%s' active", getUser()));
                // The activity type comes from the session_type request parameter and is kept with
                // the session; isUserBackingUp later reads it.
                serverGuard.markUserActive(getUser(), UserActivityType.getUserActivityType(request.getParameter("session_type")));
            }
        }
        else
        {
            log.trace(String.format("Remark user '%s' active", getUser()));
            // Keeps an existing session alive; a request from a user with no active session
            // records nothing.
            serverGuard.remarkUserActive(getUser());
        }
    }

    public void afterDispatchRequest(HttpServletRequest request)
    {
        // Only the session-end path clears the session; other requests leave it until it expires
        // after the idle window.
        if (isEndSessionRequest(request))
        {
            if (configuration.isDatabaseHotCopyEnabled())
            {
                // Back up the user's database in the background when the session was a backup. The user
                // is read here: the executor's thread holds no security context.
                final UserInfo user = getUser();
                // Must run before markUserInactive below: once the session is removed, the lookup
                // finds nothing and reports that no backup is running.
                boolean userBackingUp = serverGuard.isUserBackingUp(user);

                if (userBackingUp)
                {
                    executor.execute(new Runnable() {
                        public void run()
                        {
                            try
                            {
                                // Runs on the executor's thread after this method returns, so a
                                // failure here cannot affect the response and is only logged.
                                backupDerbyDatabase.backupUserDatabase(user, true);
                            }
                            catch (Exception e)
                            {
                                log.error(String.format("Could not backup user %s (%s) database", user.getUsername(), user.getUserID()), e);
                            }
                        }
                    });
                }
            }

            // Reads the user again from the request thread's context and removes that session
            // whether or not a backup was queued.
            serverGuard.markUserInactive(getUser());
        }
    }

    public void refreshUserActivity()
    {
        serverGuard.refreshUserActivity();
    }

    private static boolean isStartSessionRequest(HttpServletRequest request)
    {
        // Path info can be null when the request maps to the servlet itself, which counts as not a
        // start request.
        String queryString = request.getPathInfo();
        // A containment test, so the marker matches anywhere in the path info, not only at its
        // end.
        return queryString != null && queryString.contains(START_SESSION_URL);
    }

    private static boolean isEndSessionRequest(HttpServletRequest request)
    {
        String queryString = request.getPathInfo();
        return queryString != null && queryString.contains(END_SESSION_URL);
    }

    private static UserInfo getUser()
    {
        return UserContextHolder.getUserInfo();
    }
}
