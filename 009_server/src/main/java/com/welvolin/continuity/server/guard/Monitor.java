/*
 * Generic registry of sessions keyed by an identifier, each entry holding the last-activity time
 * and activity type. Entries are never counted once their last activity is 5 minutes old or more:
 * activeSessionMap filters them out on every read, and refreshUserActivity deletes them. Every
 * count, capacity and backup query goes through activeSessionMap, so stale entries do not take up
 * room even before a refresh runs. Map access is serialised on one object monitor, while the
 * maximum of sessions sits behind a separate read-write lock. mark overwrites an entry, remark
 * refreshes only live entries, and unmark removes one.
 */
package com.welvolin.continuity.server.guard;

import com.welvolin.continuity.core.net.shared.BRSSessionIdentifier;
import com.welvolin.continuity.core.net.shared.ServerSession;
import com.welvolin.continuity.core.net.shared.SessionIdentifier;
import com.welvolin.continuity.core.net.shared.UserActivityType;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.log4j.Logger;

public class Monitor<T extends SessionIdentifier>
{
    /**
     * Idle window in minutes, used by both the active-session filter and the removal in
     * refreshUserActivity.
     */
    private static final int IDLETIME = 5;
    /**
     * All reads and writes of activity synchronise on this object; the maximum of sessions uses
     * the read-write lock instead.
     */
    private Integer guard = new Integer(1);
    private int maxUserSessions;
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    private static final Logger log = Logger.getLogger(Monitor.class);
    /**
     * A plain HashMap, so every access must hold the guard monitor.
     */
    private Map<T, ServerSession> activity = new HashMap<>();

    public Monitor(int maxUserSessions)
    {
        this.maxUserSessions = maxUserSessions;
    }

    public int getMaximumUserSessions()
    {
        // LOCK.
        try
        {
            lock.readLock().lock();
            return maxUserSessions;
        }
        finally
        {
            lock.readLock().unlock();
        }
    }

    public void setMaximumUserConnections(int maxUserConn)
    {
        // LOCK.
        try
        {
            lock.writeLock().lock();
            this.maxUserSessions = maxUserConn;
        }
        finally
        {
            lock.writeLock().unlock();
        }
    }

    public boolean isIdle()
    {
        synchronized (guard)
        {
            // Counts only sessions inside the idle window, so a map holding only expired entries
            // still reports idle.
            if (activeSessionMap().size() == 0)
                return true;

            return false;
        }
    }

    public void mark(T identifier, UserActivityType activityType)
    {
        synchronized (guard)
        {
            // Replaces any existing entry for an equal identifier, resetting its time to now and
            // its activity type to the one given.
            activity.put(identifier, new ServerSession(identifier, new Date(), activityType));
        }
    }

    public void refreshUserActivity()
    {
        synchronized (guard)
        {
            Calendar mark = Calendar.getInstance();
            Iterator<T> ix = activity.keySet().iterator();

            // With the clock at 10:00 the cut-off is 9:55; an entry last active at exactly 9:55 is
            // removed, because removal happens when the time is not after the cut-off.
            mark.add(Calendar.MINUTE, -IDLETIME);
            while (ix.hasNext())
            {
                T identifier = ix.next();
                ServerSession serverSession = activity.get(identifier);
                Date date = serverSession.getLastActivity();

                if (!date.after(mark.getTime()))
                {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the key set.
                    ix.remove();
                    log.info(String.format("User removed from the user activity map %s, Activity Type = %s, Last Activity = %s]", serverSession.getSessionIdentifier().toString(), serverSession.getUserActivityType(), serverSession.getLastActivity()));
                }
            }
        }
    }

    public void unmark(T identifier)
    {
        synchronized (guard)
        {
            activity.remove(identifier);
        }
    }

    public void remark(T identifier)
    {
        synchronized (guard)
        {
            // Looks in the filtered view, so an entry past the idle window is left as it is
            // instead of being revived.
            ServerSession serverSession = activeSessionMap().get(identifier);
            if (serverSession != null)
            {
                UserActivityType activityType = serverSession.getUserActivityType();
                // Re-marks with the stored activity type, so the refresh keeps the original kind
                // of session and only moves the time forward.
                mark(identifier, activityType);
            }
        }
    }

    public boolean isActive(T identifier)
    {
        // Not synchronised itself; activeSessionMap takes the guard lock, and the guard is
        // reentrant for callers that already hold it.
        ServerSession serverSession = activeSessionMap().get(identifier);
        return serverSession != null;
    }

    public boolean isUserBackingUp(UserInfo userInfo)
    {
        synchronized (guard)
        {
            // The key is built as a BRSSessionIdentifier, so this finds entries only in monitors
            // keyed that way.
            ServerSession serverSession = activeSessionMap().get(new BRSSessionIdentifier(userInfo.getUsername(), userInfo.getUserID()));
            if (serverSession != null)
            {
                // An unknown activity type is treated as a backup, so such sessions count as
                // backing up too.
                if (serverSession.isBackingUp() || serverSession.isUnknownActivity())
                    return true;
            }

            return false;
        }
    }

    public long numberOfActiveSessions()
    {
        synchronized (guard)
        {
            return activeSessionMap().size();
        }
    }

    public boolean canNotAcceptConnection(T identifier)
    {
        synchronized (guard)
        {
            // A full monitor still admits an identifier that is already active; only new
            // identifiers are refused.
            return (numberOfActiveSessions() >= getMaximumUserSessions()) && !isActive(identifier);
        }
    }

    public Map<T, ServerSession> activeSessionMap()
    {
        Map<T, ServerSession> activeSessions = new HashMap<>();

        synchronized (guard)
        {
            Calendar mark = Calendar.getInstance();
            Iterator<T> ix = activity.keySet().iterator();

            mark.add(Calendar.MINUTE, -IDLETIME);
            while (ix.hasNext())
            {
                T identifier = ix.next();
                ServerSession serverSession = activity.get(identifier);
                Date lastActivity = serverSession.getLastActivity();
                UserActivityType userActivityType = serverSession.getUserActivityType();

                // Uses the same 5-minute cut-off as refreshUserActivity, but here an entry exactly
                // at the cut-off is excluded rather than deleted.
                if (lastActivity.after(mark.getTime()))
                {
                    log.trace(String.format("Including active user in the user activity map as at '%s', %s, [Activity Type = %s, Last Activity = %s]", new Date(), serverSession.getSessionIdentifier().toString(), serverSession.getUserActivityType(), serverSession.getLastActivity()));
                    // Stores a new ServerSession built from the same values, so callers hold a
                    // snapshot that later marks do not change.
                    activeSessions.put(identifier, new ServerSession(identifier, lastActivity, userActivityType));
                }
                else
                {
                     log.trace(String.format("Excluding expired user in the user activity map as at '%s', %s [Activity Type = %s, Last Activity = %s]", new Date(), serverSession.getSessionIdentifier().toString(), serverSession.getUserActivityType(), serverSession.getLastActivity()));
                }
            }
        }

        return Collections.unmodifiableMap(activeSessions);
    }

    public List<ServerSession> activeSessionList()
    {
        // Copies the values into a new list, so the result stays the same as the map changes.
        return Collections.unmodifiableList(new ArrayList<>(activeSessionMap().values()));
    }
}
