package com.welvolin.continuity.core.domain.event;

public class RestoreSessionEvent extends SessionSummaryEvent {
    private static final long serialVersionUID = 1L;
    private RestoreSessionEventReason reason;
    private long fileCountRestored;
    private long size;

    public RestoreSessionEventReason getReason() {
        return reason;
    }

    public void setReason(RestoreSessionEventReason reason) {
        this.reason = reason;
    }

    public long getFileCountRestored() {
        return fileCountRestored;
    }

    public void setFileCountRestored(long fileCountRestored) {
        this.fileCountRestored = fileCountRestored;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** REASON_ID of the event's row: the reason's id (the persistence mapping reads and writes the reason through these). */
    private Integer getReasonId() {
        return reason == null ? null : Integer.valueOf(reason.getId());
    }

    private void setReasonId(Integer id) {
        reason = RestoreSessionEventReason.parse(id);
    }
}
