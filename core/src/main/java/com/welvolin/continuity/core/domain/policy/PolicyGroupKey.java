package com.welvolin.continuity.core.domain.policy;

import com.welvolin.continuity.core.domain.Group;
import java.io.Serializable;

public class PolicyGroupKey implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PolicyGroupKey(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static PolicyGroupKey createFrom(Group group) {
        return new PolicyGroupKey(group.getId(), group.getDisplayName());
    }
}
