package com.welvolin.continuity.core.domain.report;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventStatus;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Users by the status of their latest backup in a report's date range.
 */
public class ProtectionFactor implements Serializable {
    private static final long serialVersionUID = 1L;
    private long noOfUsers;
    private long successfulUserBackups;
    private long failedUserBackups;
    private long nonePerformedUserBackups;

    public long getNoOfUsers() {
        return noOfUsers;
    }

    public long getSuccessfulUserBackups() {
        return successfulUserBackups;
    }

    public long getFailedUserBackups() {
        return failedUserBackups;
    }

    public long getNonePerformedUserBackups() {
        return nonePerformedUserBackups;
    }

    public ProtectionFactor() {
    }

    public ProtectionFactor(long noOfUsers, long successfulUserBackups, long failedUserBackups, long nonePerformedUserBackups) {
        this.noOfUsers = noOfUsers;
        this.successfulUserBackups = successfulUserBackups;
        this.failedUserBackups = failedUserBackups;
        this.nonePerformedUserBackups = nonePerformedUserBackups;
    }

    /** The factor of users and backup session events: each user counts by the latest of its backups. */
    public static ProtectionFactor of(List<User> users, List<? extends Event> events) {
        Map<Integer, BackupSessionEvent> latest = new HashMap<Integer, BackupSessionEvent>();
        for (Event event : events) {
            if (event instanceof BackupSessionEvent) {
                BackupSessionEvent last = latest.get(event.getUserId());
                if (last == null || (event.getDate() != null && (last.getDate() == null || event.getDate().after(last.getDate())))) {
                    latest.put(event.getUserId(), (BackupSessionEvent) event);
                }
            }
        }
        ProtectionFactor factor = new ProtectionFactor();
        for (User user : users) {
            factor.noOfUsers++;
            BackupSessionEvent event = latest.get(user.getId());
            if (event == null) {
                factor.nonePerformedUserBackups++;
            } else if (event.getStatus() == EventStatus.SUCCESS) {
                factor.successfulUserBackups++;
            } else {
                factor.failedUserBackups++;
            }
        }
        return factor;
    }

    public ProtectionFactor plus(ProtectionFactor other) {
        return new ProtectionFactor(noOfUsers + other.noOfUsers, successfulUserBackups + other.successfulUserBackups,
                failedUserBackups + other.failedUserBackups, nonePerformedUserBackups + other.nonePerformedUserBackups);
    }

    /** The part of the users whose latest backup succeeded, 0 to 1 (0 without users). */
    public double getProtectionFactor() {
        return calcProtectionFactor();
    }

    public double calcProtectionFactor() {
        return noOfUsers == 0 ? 0 : (double) successfulUserBackups / noOfUsers;
    }
}
