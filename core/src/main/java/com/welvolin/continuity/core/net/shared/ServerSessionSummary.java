package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The sessions active on the server at a moment.
 */
public class ServerSessionSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Date date;
    private final List<ServerSession> activeSessions;

    public ServerSessionSummary(List<ServerSession> activeSessions) {
        this(new Date(), activeSessions);
    }

    public ServerSessionSummary(Date date, List<ServerSession> activeSessions) {
        this.date = date;
        this.activeSessions = new ArrayList<ServerSession>(activeSessions);
    }

    public static ServerSessionSummaryBuilder builder() {
        return new ServerSessionSummaryBuilder();
    }

    public Date getDate() {
        return date;
    }

    public List<ServerSession> activeSessions() {
        return Collections.unmodifiableList(activeSessions);
    }

    public int numberOfActiveSessions() {
        return activeSessions.size();
    }

    public static class ServerSessionSummaryBuilder {

        private final List<ServerSession> sessions = new ArrayList<ServerSession>();

        public ServerSessionSummaryBuilder session(ServerSession session) {
            sessions.add(session);
            return this;
        }

        public ServerSessionSummary build() {
            return new ServerSessionSummary(sessions);
        }
    }
}
