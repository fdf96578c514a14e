package com.welvolin.continuity.core.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A user with the backup events of the protection range, as the dashboard statistics read them.
 */
public class UserProtectionDetails implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer userId;
    private String userName;
    private Integer groupId;
    private String groupName;
    private Date lastSuccessfulBackupDate;
    private String fullName;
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
    private final List<UserEventDetails> eventDetails = new ArrayList<UserEventDetails>();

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

    public Date getLastSuccessfulBackupDate() {
        return lastSuccessfulBackupDate;
    }

    public String getFullName() {
        return fullName;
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

    private UserProtectionDetails() {
    }

    public static UserProtectionDetails createUserProtectionDetails(Integer userId, String userName, Integer groupId, String groupName,
            Date lastSuccessfulBackupDate, String fullName, Date lastProtected, Date lastSeen, long quotaAllocated, long quotaUsed,
            String computerName, String ip4Address, String ip6Address, String operatingSystem, String agentVersion, Date activationDate) {
        UserProtectionDetails details = new UserProtectionDetails();
        details.userId = userId;
        details.userName = userName;
        details.groupId = groupId;
        details.groupName = groupName;
        details.lastSuccessfulBackupDate = lastSuccessfulBackupDate;
        details.fullName = fullName;
        details.lastProtected = lastProtected;
        details.lastSeen = lastSeen;
        details.quotaAllocated = quotaAllocated;
        details.quotaUsed = quotaUsed;
        details.computerName = computerName;
        details.ip4Address = ip4Address;
        details.ip6Address = ip6Address;
        details.operatingSystem = operatingSystem;
        details.agentVersion = agentVersion;
        details.activationDate = activationDate;
        return details;
    }

    public void addEventDetails(UserEventDetails details) {
        eventDetails.add(details);
    }

    public List<UserEventDetails> getEventDetails() {
        return eventDetails;
    }
}
