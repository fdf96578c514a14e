package com.welvolin.continuity.core.domain.license;

/**
 * the licence library's licence states
 */
public enum LicenseState {
    STATE_UNKNOWN(1, "Unknown"),
    STATE_VALID(2, "Valid"),
    STATE_EXPIRED(3, "Expired"),
    STATE_INVALID(4, "Invalid"),
    STATE_NOT_ACTIVATED(5, "Not activated"),
    STATE_LOCK_VIOLATION(6, "Lock violation");

    private final int id;
    private final String description;

    LicenseState(int id, String description) {
        this.id = id;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public boolean isUnactivated() {
        return this == STATE_NOT_ACTIVATED;
    }

    /** The state of a library state number, or null for none. */
    public static LicenseState parse(int id) {
        for (LicenseState state : values()) {
            if (state.id == id) {
                return state;
            }
        }
        return null;
    }
}
