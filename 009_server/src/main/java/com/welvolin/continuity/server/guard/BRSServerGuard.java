/*
 * Guards backup/restore sessions by deciding whether a user may start one and tracking who is
 * active. Sessions are kept in a Monitor keyed by username and user ID, capped at the configured
 * maximum of user sessions. A start request runs checkIfServerCanAcceptConnection, which applies
 * three checks in order: upgrade pending, server blocked, then session limit. A user who already
 * has an active session passes every check, so a user can keep working while the server is
 * blocked, upgrading or full. The block flag is guarded by a read-write lock, while the capacity
 * check holds a separate monitor.
 */
package com.welvolin.continuity.server.guard;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServerBlockedException;
import com.welvolin.continuity.core.net.shared.BRSSessionIdentifier;
import com.welvolin.continuity.core.net.shared.ServerSession;
import com.welvolin.continuity.core.net.shared.UserActivityType;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.BRSMaximumServerSessionsReached;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.ServerUpgradeOccuringException;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.security.UserContextHolder;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.log4j.Logger;

public class BRSServerGuard extends AbstractServerGuard
{
    private static final Logger log = Logger.getLogger(BRSServerGuard.class);
    /**
     * Holds one entry per user session; an entry counts as active only while its last activity is
     * within the Monitor's idle window.
     */
    protected final Monitor<BRSSessionIdentifier> monitor;
    private boolean upgradePending = false;
    private final Integer guard = 0;
    /**
     * Protects only serverBlocked; the upgrade flag and the monitor use other synchronisation.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    protected BRSServerGuard(ServerContinuityConfiguration configuration)
    {
        super(configuration);
        this.monitor = new Monitor<>(configuration.getMaximumUserSessions());
    }

    /**
     * When true, users with no active session are refused; users already active go on unaffected.
     */
    private Boolean serverBlocked = false;

    public void signalBlockIncomingConnections()
    {
        try {
            lock.writeLock().lock();
            serverBlocked = true;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void signalUnblockIncomingConnections()
    {
        try {
            lock.writeLock().lock();
            serverBlocked = false;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public boolean isServerBlocked()
    {
        try {
            lock.readLock().lock();
            return serverBlocked;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Flags that an upgrade is pending.
     */
    public void isUpgradePending()
    {
        // Nothing in this class clears the flag, so once set, the upgrade check refuses users
        // without a session for the life of this guard.
        upgradePending = true;
    }

    public boolean isUpgrading()
    {
        return upgradePending;
    }

    public boolean canNotAcceptConnection(UserInfo user)
    {
        synchronized (guard)
        {
            // Rejects only a new user at full capacity: with a maximum of 3 and 3 active sessions,
            // an already active user gets false here and is let in, while any other user gets
            // true.
            return (monitor.numberOfActiveSessions() >= monitor.getMaximumUserSessions()) && !monitor.isActive(new BRSSessionIdentifier(user.getUsername(), user.getUserID()));
        }
    }

    /**
     * Each check throws its own exception, so the caller learns the first reason in this order; a
     * call that returns normally means the user may start a session.
     */
    public void checkIfServerCanAcceptConnection()
    {
        checkIfServerIsUpgrading();
        checkIfServerIsBlocked();
        checkIfServerIsBusy();
    }

    private void checkIfServerIsUpgrading()
    {
        // The user comes from the current request's security context, so these checks must run on
        // the request thread.
        UserInfo user = getUser();

        // An upgrade refuses only users with no active session.
        if (isUpgrading() && isUserInactive(user))
        {
            String errorMessage = "Server is upgrading - cannot accept user request for user : " + user.getUserID();
            log.info(errorMessage);
            throw new ServerUpgradeOccuringException(errorMessage);
        }
    }

    private void checkIfServerIsBlocked()
    {
        UserInfo user = getUser();

        if (isServerBlocked() && isUserInactive(user))
        {
            String errorMessage = "Server is blocked and cannot accept incoming connections - cannot accept user request for user : " + user.getUserID();
            log.info(errorMessage);
            throw new ServerBlockedException(errorMessage);
        }
    }

    private void checkIfServerIsBusy()
    {
        // Unlike the two checks above, this one does not skip active users here;
        // canNotAcceptConnection exempts them itself.
        UserInfo user = getUser();

        if (canNotAcceptConnection(user))
        {
            String errorMessage = "Maximum number of server user sessions reached. Only " + monitor.getMaximumUserSessions() + " concurrent user sessions are permitted.";
            log.info(errorMessage);
            throw new BRSMaximumServerSessionsReached(errorMessage);
        }
    }

    public boolean isUserInactive(UserInfo user)
    {
        return !isUserActive(user);
    }

    public boolean isUserActive(UserInfo user)
    {
        // Identity is the pair of username and user ID, built fresh for each lookup, so it relies
        // on BRSSessionIdentifier equality rather than object identity.
        return monitor.isActive(new BRSSessionIdentifier(user.getUsername(), user.getUserID()));
    }

    public long numberOfActiveSessions()
    {
        return monitor.numberOfActiveSessions();
    }

    public List<ServerSession> activeSessions()
    {
        return monitor.activeSessionList();
    }

    public void markUserInactive(UserInfo user)
    {
        monitor.unmark(new BRSSessionIdentifier(user.getUsername(), user.getUserID()));
    }

    public void markUserActive(UserInfo user, UserActivityType userActivity)
    {
        monitor.mark(new BRSSessionIdentifier(user.getUsername(), user.getUserID()), userActivity);
    }

    /**
     * Refreshes the last-activity time only for a session that is still active; an expired or
     * unknown user is not added.
     */
    public void remarkUserActive(UserInfo user)
    {
        monitor.remark(new BRSSessionIdentifier(user.getUsername(), user.getUserID()));
    }

    public void refreshUserActivity()
    {
        monitor.refreshUserActivity();
    }

    /**
     * False while blocked, even for users who already have a session; otherwise true only while
     * there is free room, e.g. a maximum of 10 with 9 active gives true and 10 active gives false.
     */
    public boolean isServerConnectionAvailable()
    {
        if (isServerBlocked())
            return false;

        int maxUserSessions = monitor.getMaximumUserSessions();
        int activeSessions = activeSessions().size();

        return (maxUserSessions > activeSessions);
    }

    private UserInfo getUser()
    {
        return UserContextHolder.getUserInfo();
    }

    public boolean isUserBackingUp(UserInfo userInfo)
    {
        return monitor.isUserBackingUp(userInfo);
    }

    public boolean isUserBackingUp(User user)
    {
        // Converts the domain user into a UserInfo from its ID and name so the lookup uses the
        // same key as markUserActive.
        return monitor.isUserBackingUp(new UserInfo(user.getId(), user.getUserName()));
    }
}
