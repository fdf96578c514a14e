package com.welvolin.continuity.core.domain.event;

public enum EventStatus {
    SUCCESS(1), FAILED(2), ERROR(3);

    private final int id;

    EventStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static EventStatus parse(int id) {
        for (EventStatus status : values()) {
            if (status.id == id) {
                return status;
            }
        }
        throw new IllegalArgumentException("Unknown event status " + id);
    }
}
