package com.welvolin.continuity.core.domain.event;

/**
 * TYPE_ID discriminator values of L_EVENT rows
 */
public enum EventType {
    BACKUP_SESSION_EVENT(1), RESTORE_SESSION_EVENT(2), FILE_BACKUP_EVENT(3), FILE_RESTORE_EVENT(4), ERROR_EVENT(5);

    private final int typeId;

    EventType(int typeId) {
        this.typeId = typeId;
    }

    /** The TYPE_ID column value of events of this type. */
    public int getTypeId() {
        return typeId;
    }
}
