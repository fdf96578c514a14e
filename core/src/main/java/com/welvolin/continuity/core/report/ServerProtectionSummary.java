package com.welvolin.continuity.core.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The protection of all users of a server at a run date.
 */
public class ServerProtectionSummary implements Serializable {
    private static final long serialVersionUID = 1L;
    private Date runDate;
    private ProtectionRange protectionRange;
    private final List<UserProtectionSummary> userProtectionSummaries;

    public Date getRunDate() {
        return runDate;
    }

    public ProtectionRange getProtectionRange() {
        return protectionRange;
    }

    public ServerProtectionSummary(Date runDate, ProtectionRange protectionRange, List<UserProtectionSummary> userProtectionSummaries) {
        this.runDate = runDate;
        this.protectionRange = protectionRange;
        this.userProtectionSummaries = userProtectionSummaries;
    }

    public static ServerProtectionSummaryBuilder builder() {
        return new ServerProtectionSummaryBuilder();
    }

    public List<UserProtectionSummary> getUserProtectionSummaries() {
        return userProtectionSummaries;
    }

    private List<UserProtectionSummary> of(List<String> groupNames) {
        if (groupNames == null) {
            return userProtectionSummaries;
        }
        List<UserProtectionSummary> result = new ArrayList<UserProtectionSummary>();
        for (UserProtectionSummary summary : userProtectionSummaries) {
            if (groupNames.contains(summary.getGroupName())) {
                result.add(summary);
            }
        }
        return result;
    }

    public ProtectionRating getProtectionRating() {
        return new ProtectionRating(userProtectionSummaries);
    }

    /** The rating of the users of the named groups. */
    public ProtectionRating getProtectionRating(List<String> groupNames) {
        return new ProtectionRating(of(groupNames));
    }

    public ProtectionOutcome getProtectionOutcome() {
        return new ProtectionOutcome(userProtectionSummaries);
    }

    public ProtectionOutcome getProtectionOutcome(List<String> groupNames) {
        return new ProtectionOutcome(of(groupNames));
    }

    public ProtectionGroups getProtectionGroups() {
        return new ProtectionGroups(userProtectionSummaries);
    }

    public static class ServerProtectionSummaryBuilder {
        private Date runDate = new Date();
        private ProtectionRange protectionRange = new ProtectionRange(3, 62);
        private final List<UserProtectionSummary> summaries = new ArrayList<UserProtectionSummary>();

        public ServerProtectionSummaryBuilder forProtectionRange(ProtectionRange protectionRange) {
            this.protectionRange = protectionRange;
            return this;
        }

        public ServerProtectionSummaryBuilder forProtectionRange(int range) {
            return forProtectionRange(new ProtectionRange(range, protectionRange.getBusinessDaysMap()));
        }

        public ServerProtectionSummaryBuilder forDate(Date runDate) {
            this.runDate = runDate;
            return this;
        }

        public ServerProtectionSummaryBuilder addUserProtectionSummary(UserProtectionSummary summary) {
            summaries.add(summary);
            return this;
        }

        /** Adds a user of that group with those backups (latest first). */
        public ServerProtectionSummaryBuilder addUserProtectionSummary(int userId, String userName, int groupId, String groupName,
                Date lastSuccessfulBackup, UserEventDetails... events) {
            UserProtectionDetails details = UserProtectionDetails.createUserProtectionDetails(userId, userName, groupId, groupName,
                    lastSuccessfulBackup, userName, events.length > 0 ? events[0].getEventDate() : null, null, 0, 0, null, null, null, null, null, null);
            for (UserEventDetails event : events) {
                details.addEventDetails(event);
            }
            return addUserProtectionSummary(UserProtectionSummary.createUserProtectionSummaryFor(details));
        }

        public ServerProtectionSummary build() {
            return new ServerProtectionSummary(runDate, protectionRange, new ArrayList<UserProtectionSummary>(summaries));
        }
    }
}
