package com.welvolin.continuity.core.domain.policy;

import java.io.Serializable;

public class PolicyDocument implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private Policy policy;
    private PolicySchema schema;
    private int schemaId;
    private String xml;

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

    public PolicySchema getSchema() {
        return schema;
    }

    public void setSchema(PolicySchema schema) {
        this.schema = schema;
    }

    public int getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(int schemaId) {
        this.schemaId = schemaId;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }
}
