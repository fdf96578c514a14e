package com.welvolin.continuity.core.domain.event;

public enum FileBackupEventReason {
    NEW(11),
    CHANGED(12),
    DELETED(13),
    FILE_LOCKED(21),
    FILE_MISSING(22),
    INVALID_PARENT_SIGNATURE(23),
    INVALID_PARENT_VERSION(24),
    ERROR(31);

    private final int id;

    FileBackupEventReason(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The reason of an id, or null for a null or unknown id. */
    public static FileBackupEventReason parse(Integer id) {
        if (id != null) {
            for (FileBackupEventReason reason : values()) {
                if (reason.id == id.intValue()) {
                    return reason;
                }
            }
        }
        return null;
    }
}
