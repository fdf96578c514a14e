package com.welvolin.continuity.core.domain;

/**
 * ids are the L_USER.SECURE_WIPE_STATE values; the column's default, 1, is NOT_REQUESTED
 */
public enum SecureWipeState {
    NOT_REQUESTED(1), WIPE_REQUESTED(2), WIPE_ACKNOWLEDGED(3), WIPE_COMPLETED(4), REVOKE_REQUESTED(5), REVOKE_ACKNOWLEDGED(6),
    REVOKE_COMPLETED(7);

    private final int id;

    SecureWipeState(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The state of an id, or null for a null or unknown id. */
    public static SecureWipeState parse(Integer id) {
        if (id != null) {
            for (SecureWipeState state : values()) {
                if (state.id == id.intValue()) {
                    return state;
                }
            }
        }
        return null;
    }
}
