package com.welvolin.continuity.core.domain.event;

/**
 * ids are the ones the agent's RestoreSessionReason reports
 */
public enum RestoreSessionEventReason implements SessionEventReason {
    SUCCESSFUL(11),
    ABORTED(21),
    TRANSFER_CANCELLED(211),
    CONNECTION_LOST(22),
    INVALID_CREDENTIALS(23),
    CLIENT_CONNECT_FAILED(24),
    SOME_FAILED(25),
    SOME_SKIPPED(26),
    AVAILABLE_DISK_SPACE(27),
    ERROR(31),
    INCOMPATIBLE_VERSION(311),
    ACCOUNT_CLEARED(38),
    MAX_SERVER_SESSIONS_REACHED(40),
    SERVER_BLOCKED(41);

    private final int id;

    RestoreSessionEventReason(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static RestoreSessionEventReason parse(Integer id) {
        if (id != null) {
            for (RestoreSessionEventReason reason : values()) {
                if (reason.id == id.intValue()) {
                    return reason;
                }
            }
        }
        return null;
    }
}
