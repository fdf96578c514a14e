package com.welvolin.continuity.core.domain.event;

/**
 * ids are the ones the agent's BackupSessionReason reports
 */
public enum BackupSessionEventReason implements SessionEventReason {
    SUCCESSFUL(11),
    SOME_LOCKED(12),
    NO_ITEMS(13),
    ABORTED(21),
    TRANSFER_CANCELLED(211),
    CONNECTION_LOST(22),
    INVALID_CREDENTIALS(23),
    CLIENT_CONNECT_FAILED(24),
    QUOTA_SPACE_INSUFFICIENT(25),
    SERVER_DISK_SPACE_INSUFFICIENT(26),
    ACCOUNT_SIZE_INSUFFICIENT(27),
    SOME_FAILED(28),
    ERROR(31),
    INCOMPATIBLE_VERSION(32),
    LICENSE_EXPIRED(33),
    NO_VALID_LICENSE(37),
    ACCOUNT_CLEARED(38),
    ACCOUNT_DISABLED(39),
    MAX_SERVER_SESSIONS_REACHED(41),
    ACCOUNT_STORE_DOES_NOT_EXIST(42),
    SERVER_BLOCKED(43),
    ACCOUNT_UNPAIRED(44),
    ACCOUNT_STORE_INVALID(45),
    AGENT_PAIRED_TO_DIFFERENT_SERVER(46);

    private final int id;

    BackupSessionEventReason(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The reason of an id, or null for a null or unknown id. */
    public static BackupSessionEventReason parse(Integer id) {
        if (id != null) {
            for (BackupSessionEventReason reason : values()) {
                if (reason.id == id.intValue()) {
                    return reason;
                }
            }
        }
        return null;
    }
}
