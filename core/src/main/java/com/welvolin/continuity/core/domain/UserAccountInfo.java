package com.welvolin.continuity.core.domain;

import java.io.Serializable;
import java.util.Date;

public class UserAccountInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int groupId;
    private String groupName;
    private int userId;
    private String name;
    private String username;
    private Boolean active;
    private UserQuotaInfo quota;
    private UserAccountClearing accountClearing;
    private String pairingId;
    private String pairedHostName;
    private Date lastSeenDate;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public UserQuotaInfo getQuota() {
        return quota;
    }

    public UserAccountClearing getAccountClearing() {
        return accountClearing;
    }

    public String getPairingId() {
        return pairingId;
    }

    public void setPairingId(String pairingId) {
        this.pairingId = pairingId;
    }

    public String getPairedHostName() {
        return pairedHostName;
    }

    public void setPairedHostName(String pairedHostName) {
        this.pairedHostName = pairedHostName;
    }

    public Date getLastSeenDate() {
        return lastSeenDate;
    }

    public void setLastSeenDate(Date lastSeenDate) {
        this.lastSeenDate = lastSeenDate;
    }

    /** Account information of an unknown account: neither active nor inactive. */
    public UserAccountInfo(String username) {
        this.username = username;
    }

    public UserAccountInfo(int userId) {
        this.userId = userId;
    }

    public UserAccountInfo(int groupId, String groupName, int userId, String name, String username, boolean active,
            UserQuotaInfo quota, UserAccountClearing accountClearing) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.userId = userId;
        this.name = name;
        this.username = username;
        this.active = active;
        this.quota = quota;
        this.accountClearing = accountClearing;
    }

    public boolean isActive() {
        return Boolean.TRUE.equals(active);
    }

    public boolean isNotActive() {
        return Boolean.FALSE.equals(active);
    }
}
