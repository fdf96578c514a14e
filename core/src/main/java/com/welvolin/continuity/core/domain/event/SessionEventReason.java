package com.welvolin.continuity.core.domain.event;

public interface SessionEventReason {
    /** The id stored in the event's REASON column. */
    int getId();
}
