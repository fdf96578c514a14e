package com.welvolin.continuity.core.domain.policy;

import java.io.Serializable;
import java.util.Date;

public class PolicyKey implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private Date createDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public PolicyKey(String name) {
        this(-1, name, null);
    }

    public PolicyKey(int id, String name) {
        this(id, name, null);
    }

    public PolicyKey(int id, String name, Date createDate) {
        this.id = id;
        this.name = name;
        this.createDate = createDate;
    }

    public static PolicyKey createFrom(Policy policy) {
        return new PolicyKey(policy.getId(), policy.getName(), policy.getCreateDate());
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PolicyKey && ((PolicyKey) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
