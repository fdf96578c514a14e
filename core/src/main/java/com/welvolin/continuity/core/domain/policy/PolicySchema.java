package com.welvolin.continuity.core.domain.policy;

import java.io.Serializable;

public class PolicySchema implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String version;
    private String namespace;
    private String xml;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public PolicySchema() {
    }

    public PolicySchema(int id, String version, String namespace) {
        this.id = id;
        this.version = version;
        this.namespace = namespace;
    }
}
