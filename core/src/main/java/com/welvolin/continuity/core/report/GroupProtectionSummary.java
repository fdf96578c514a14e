package com.welvolin.continuity.core.report;

import java.io.Serializable;
import java.util.List;

public class GroupProtectionSummary implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer groupId;
    private String groupName;
    private ProtectionRating protectionRating;

    public Integer getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public ProtectionRating getProtectionRating() {
        return protectionRating;
    }

    public GroupProtectionSummary(Integer groupId, String groupName, List<UserProtectionSummary> summaries) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.protectionRating = new ProtectionRating(summaries);
    }

    public long getUserCount() {
        return protectionRating.getTotalUsers();
    }

    public boolean hasUnprotectedUsers() {
        return protectionRating.getUnprotectedUsers() > 0;
    }
}
