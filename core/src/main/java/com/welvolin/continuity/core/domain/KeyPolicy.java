package com.welvolin.continuity.core.domain;

public enum KeyPolicy {
    NONE(0), MANUAL(1), AUTHOMATED(2);

    private final int id;

    KeyPolicy(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static KeyPolicy parse(int id) {
        for (KeyPolicy policy : values()) {
            if (policy.id == id) {
                return policy;
            }
        }
        throw new IllegalArgumentException("Unknown key policy " + id);
    }
}
