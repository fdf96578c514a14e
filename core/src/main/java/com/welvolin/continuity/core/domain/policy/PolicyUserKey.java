package com.welvolin.continuity.core.domain.policy;

import com.welvolin.continuity.core.domain.User;
import java.io.Serializable;

public class PolicyUserKey implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PolicyUserKey(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static PolicyUserKey createFrom(User user) {
        return new PolicyUserKey(user.getId(), user.getUserName());
    }
}
