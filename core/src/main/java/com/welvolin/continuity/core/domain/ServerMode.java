package com.welvolin.continuity.core.domain;

/**
 * ids are the L_SERVER_POLICY.SERVER_MODE_ID values; the column's default, 1, is PRIMARY
 */
public enum ServerMode {
    PRIMARY(1), PORTABLE(2);

    private final int id;

    ServerMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The mode of an id, or null for an unknown id. */
    public static ServerMode parse(int id) {
        for (ServerMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return null;
    }

    public boolean isPrimaryServer() {
        return this == PRIMARY;
    }

    public boolean isPortableServer() {
        return this == PORTABLE;
    }
}
