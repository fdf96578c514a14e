package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;
import java.util.Date;

/**
 * A client session as the server saw it last: who, when and doing what.
 */
public class ServerSession implements Serializable {

    private static final long serialVersionUID = 1L;

    private final SessionIdentifier sessionIdentifier;
    private final Date lastActivity;
    private final UserActivityType userActivityType;

    public ServerSession(SessionIdentifier sessionIdentifier, Date lastActivity) {
        this(sessionIdentifier, lastActivity, UserActivityType.UNKNOWN);
    }

    public ServerSession(SessionIdentifier sessionIdentifier, Date lastActivity, UserActivityType userActivityType) {
        this.sessionIdentifier = sessionIdentifier;
        this.lastActivity = lastActivity;
        this.userActivityType = userActivityType == null ? UserActivityType.UNKNOWN : userActivityType;
    }

    public SessionIdentifier getSessionIdentifier() {
        return sessionIdentifier;
    }

    public Date getLastActivity() {
        return lastActivity;
    }

    public UserActivityType getUserActivityType() {
        return userActivityType;
    }

    public boolean isBackingUp() {
        return userActivityType == UserActivityType.BACKUP;
    }

    public boolean isUnknownActivity() {
        return userActivityType == UserActivityType.UNKNOWN;
    }
}
