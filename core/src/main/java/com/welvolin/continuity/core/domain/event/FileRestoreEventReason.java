package com.welvolin.continuity.core.domain.event;

public enum FileRestoreEventReason {
    REBUILD(11), SKIPPED(24), IO_ERROR(25), ERROR(31);

    private final int id;

    FileRestoreEventReason(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The reason of an id, or null for a null or unknown id. */
    public static FileRestoreEventReason parse(Integer id) {
        if (id != null) {
            for (FileRestoreEventReason reason : values()) {
                if (reason.id == id.intValue()) {
                    return reason;
                }
            }
        }
        return null;
    }
}
