package com.welvolin.continuity.core.domain;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Group extends NamedAttributableObject {
    private static final long serialVersionUID = 1L;
    private Quota quota = new Quota();
    private boolean deleted;
    private Set<User> users = new LinkedHashSet<User>();

    public Quota getQuota() {
        return quota;
    }

    public void setQuota(Quota quota) {
        this.quota = quota;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Group() {
    }

    public Group(int id, String name) {
        super(id, name, name);
    }

    public Set<User> getUsers() {
        return users;
    }

    public void setUsers(Set<User> users) {
        this.users = users;
    }

    public void add(User user) {
        users.add(user);
        user.setGroup(this);
    }

    public void remove(User user) {
        users.remove(user);
    }

    public List<User> getActiveUsers() {
        List<User> result = new ArrayList<User>();
        for (User user : users) {
            if (user.isActive() && !user.isDeleted()) {
                result.add(user);
            }
        }
        return result;
    }

    public List<User> getDeletedUsers() {
        List<User> result = new ArrayList<User>();
        for (User user : users) {
            if (user.isDeleted()) {
                result.add(user);
            }
        }
        return result;
    }

    public Set<User> getAdministrators() {
        Set<User> result = new LinkedHashSet<User>();
        for (User user : users) {
            if (!user.isDeleted() && user.hasAdministratorRole()) {
                result.add(user);
            }
        }
        return result;
    }
}
