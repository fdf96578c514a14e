package com.welvolin.continuity.core.domain.policy;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Policy implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private Date createDate;
    private Set<Group> groups = new HashSet<Group>();
    private Set<User> users = new HashSet<User>();
    private Set<PolicyDocument> policyDocuments = new HashSet<PolicyDocument>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public Policy() {
    }

    public Policy(PolicyKey key) {
        this.id = key.getId();
        this.name = key.getName();
        this.createDate = key.getCreateDate();
    }

    public Set<Group> getGroups() {
        return groups;
    }

    public void setGroups(Set<Group> groups) {
        this.groups = groups;
    }

    public Set<User> getUsers() {
        return users;
    }

    public void setUsers(Set<User> users) {
        this.users = users;
    }

    public Set<PolicyDocument> getPolicyDocuments() {
        return policyDocuments;
    }

    public void setPolicyDocuments(Set<PolicyDocument> policyDocuments) {
        this.policyDocuments = policyDocuments;
    }
}
