package com.welvolin.continuity.core.domain.event;

/**
 * TYPE_ID discriminator values of L_EVENT rows, as the server's event DAO SQL reads them (1, the error events, is
 * the one value that SQL leaves free)
 */
public enum EventType {
    ERROR_EVENT(1), BACKUP_SESSION_EVENT(2), FILE_BACKUP_EVENT(3), RESTORE_SESSION_EVENT(4), FILE_RESTORE_EVENT(5);

    private final int typeId;

    EventType(int typeId) {
        this.typeId = typeId;
    }

    /** The TYPE_ID column value of events of this type. */
    public int getTypeId() {
        return typeId;
    }
}
