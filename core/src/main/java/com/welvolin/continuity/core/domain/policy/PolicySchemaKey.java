package com.welvolin.continuity.core.domain.policy;

import java.io.Serializable;

public class PolicySchemaKey implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String version;
    private String namespace;

    public int getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getNamespace() {
        return namespace;
    }

    public PolicySchemaKey(int id, String version, String namespace) {
        this.id = id;
        this.version = version;
        this.namespace = namespace;
    }
}
