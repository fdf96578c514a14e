package com.welvolin.continuity.core.domain.policy;

import java.io.Serializable;

public class PolicyDocumentRevision implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private Policy policy;
    private PolicyDocument policyDocument;
    private int revision;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Policy getPolicy() {
        return policy;
    }

    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    public PolicyDocument getPolicyDocument() {
        return policyDocument;
    }

    public void setPolicyDocument(PolicyDocument policyDocument) {
        this.policyDocument = policyDocument;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }
}
