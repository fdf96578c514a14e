package com.welvolin.continuity.core.domain.event;

public class BackupSessionEvent extends SessionSummaryEvent {
    private static final long serialVersionUID = 1L;
    private BackupSessionEventReason reason;
    private long fileCountNew;
    private long fileCountChanged;
    private long sizeNew;
    private long sizeChanged;
    private long backupSizeNew;
    private long backupSizeChanged;

    public BackupSessionEventReason getReason() {
        return reason;
    }

    public void setReason(BackupSessionEventReason reason) {
        this.reason = reason;
    }

    public long getFileCountNew() {
        return fileCountNew;
    }

    public void setFileCountNew(long fileCountNew) {
        this.fileCountNew = fileCountNew;
    }

    public long getFileCountChanged() {
        return fileCountChanged;
    }

    public void setFileCountChanged(long fileCountChanged) {
        this.fileCountChanged = fileCountChanged;
    }

    public long getSizeNew() {
        return sizeNew;
    }

    public void setSizeNew(long sizeNew) {
        this.sizeNew = sizeNew;
    }

    public long getSizeChanged() {
        return sizeChanged;
    }

    public void setSizeChanged(long sizeChanged) {
        this.sizeChanged = sizeChanged;
    }

    public long getBackupSizeNew() {
        return backupSizeNew;
    }

    public void setBackupSizeNew(long backupSizeNew) {
        this.backupSizeNew = backupSizeNew;
    }

    public long getBackupSizeChanged() {
        return backupSizeChanged;
    }

    public void setBackupSizeChanged(long backupSizeChanged) {
        this.backupSizeChanged = backupSizeChanged;
    }

    /** REASON_ID of the event's row: the reason's id (the persistence mapping reads and writes the reason through these). */
    private Integer getReasonId() {
        return reason == null ? null : Integer.valueOf(reason.getId());
    }

    private void setReasonId(Integer id) {
        reason = BackupSessionEventReason.parse(id);
    }
}
