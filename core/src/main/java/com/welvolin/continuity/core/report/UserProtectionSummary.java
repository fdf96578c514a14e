package com.welvolin.continuity.core.report;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import java.io.Serializable;
import java.util.Date;

/**
 * The protection of one user: protected when a backup in the protection range succeeded; the
 * outcome is the latest backup of the range.
 */
public class UserProtectionSummary implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer userId;
    private String userName;
    private Integer groupId;
    private String groupName;
    private String fullName;
    private Date lastSuccessfulBackupDate;
    private Date lastProtected;
    private Date lastSeen;
    private long quotaAllocated;
    private long quotaUsed;
    private String computerName;
    private String ip4Address;
    private String ip6Address;
    private String operatingSystem;
    private String agentVersion;
    private Date activationDate;
    private ProtectionStatus protectionStatus;
    private BackupSessionEventReason outcomeEventReason;
    private Date outcomeEventDate;

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFullName() {
        return fullName;
    }

    public Date getLastSuccessfulBackupDate() {
        return lastSuccessfulBackupDate;
    }

    public Date getLastProtected() {
        return lastProtected;
    }

    public Date getLastSeen() {
        return lastSeen;
    }

    public long getQuotaAllocated() {
        return quotaAllocated;
    }

    public long getQuotaUsed() {
        return quotaUsed;
    }

    public String getComputerName() {
        return computerName;
    }

    public String getIp4Address() {
        return ip4Address;
    }

    public String getIp6Address() {
        return ip6Address;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public String getAgentVersion() {
        return agentVersion;
    }

    public Date getActivationDate() {
        return activationDate;
    }

    public ProtectionStatus getProtectionStatus() {
        return protectionStatus;
    }

    public BackupSessionEventReason getOutcomeEventReason() {
        return outcomeEventReason;
    }

    public Date getOutcomeEventDate() {
        return outcomeEventDate;
    }

    private UserProtectionSummary() {
    }

    public static UserProtectionSummary createUserProtectionSummaryFor(UserProtectionDetails details) {
        UserProtectionSummary summary = new UserProtectionSummary();
        summary.userId = details.getUserId();
        summary.userName = details.getUserName();
        summary.groupId = details.getGroupId();
        summary.groupName = details.getGroupName();
        summary.fullName = details.getFullName();
        summary.lastSuccessfulBackupDate = details.getLastSuccessfulBackupDate();
        summary.lastProtected = details.getLastProtected();
        summary.lastSeen = details.getLastSeen();
        summary.quotaAllocated = details.getQuotaAllocated();
        summary.quotaUsed = details.getQuotaUsed();
        summary.computerName = details.getComputerName();
        summary.ip4Address = details.getIp4Address();
        summary.ip6Address = details.getIp6Address();
        summary.operatingSystem = details.getOperatingSystem();
        summary.agentVersion = details.getAgentVersion();
        summary.activationDate = details.getActivationDate();
        UserEventDetails latest = null;
        boolean protectedInRange = false;
        for (UserEventDetails event : details.getEventDetails()) {
            protectedInRange |= event.isSuccessful();
            if (latest == null || (event.getEventDate() != null && latest.getEventDate() != null && event.getEventDate().after(latest.getEventDate()))) {
                latest = event;
            }
        }
        if (latest != null) {
            summary.outcomeEventReason = latest.getEventReason();
            summary.outcomeEventDate = latest.getEventDate();
        }
        if (!protectedInRange) {
            summary.protectionStatus = ProtectionStatus.UNPROTECTED;
        } else {
            summary.protectionStatus = latest.isSuccessful() ? ProtectionStatus.PROTECTED_LAST_BACKUP_SUCCESSFUL : ProtectionStatus.PROTECTED_LAST_BACKUP_FAILED;
        }
        return summary;
    }

    /** The outcome category of the latest backup; NO_BACKUPS_PERFORMED without one. */
    public BackupSessionEventReasonCategory getOutcomeCategory() {
        return BackupSessionEventReasonCategory.outcomeOf(outcomeEventReason);
    }
}
