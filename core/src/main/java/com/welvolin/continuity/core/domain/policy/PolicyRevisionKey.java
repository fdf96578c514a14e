package com.welvolin.continuity.core.domain.policy;

import java.io.Serializable;

public class PolicyRevisionKey implements Serializable {
    private static final long serialVersionUID = 1L;
    private int policyId = -1;
    private int schemaId;
    private int revision;
    private PolicyLevelAssignment level;

    public int getSchemaId() {
        return schemaId;
    }

    public int getRevision() {
        return revision;
    }

    public PolicyLevelAssignment getLevel() {
        return level;
    }

    /** Whether the policy is assigned to the user directly or through the user's group. */
    public enum PolicyLevelAssignment {
        USER_LEVEL, GROUP_LEVEL
    }

    /** The key of no policy (policy id -1): the user account does not exist. */
    public PolicyRevisionKey() {
    }

    public PolicyRevisionKey(int policyId, int schemaId, Integer revision, PolicyLevelAssignment level) {
        this.policyId = policyId;
        this.schemaId = schemaId;
        this.revision = revision == null ? 0 : revision;
        this.level = level;
    }

    public int getPolicyId() {
        return policyId;
    }
}
