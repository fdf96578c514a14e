package com.welvolin.continuity.core.user;

import com.welvolin.continuity.core.domain.Group;
import java.io.Serializable;

/**
 * The changes made to one of several users edited together.
 */
public class MultiUserEditFields implements Serializable {
    private static final long serialVersionUID = 1L;
    private long quotaSize;
    private int policyId;
    private boolean useGroupQuota;
    private Group group;
    private Integer userId;
    private boolean useGroupPolicy;
    private String username;

    public long getQuotaSize() {
        return quotaSize;
    }

    public int getPolicyId() {
        return policyId;
    }

    public boolean isUseGroupQuota() {
        return useGroupQuota;
    }

    public Group getGroup() {
        return group;
    }

    public Integer getUserId() {
        return userId;
    }

    public boolean isUseGroupPolicy() {
        return useGroupPolicy;
    }

    public String getUsername() {
        return username;
    }

    public MultiUserEditFields(long quotaSize, int policyId, boolean useGroupQuota, Group group, Integer userId, boolean useGroupPolicy, String username) {
        this.quotaSize = quotaSize;
        this.policyId = policyId;
        this.useGroupQuota = useGroupQuota;
        this.group = group;
        this.userId = userId;
        this.useGroupPolicy = useGroupPolicy;
        this.username = username;
    }
}
