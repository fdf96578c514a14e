package com.welvolin.continuity.core.domain.event;

import java.util.Date;

public class FileBackupEvent extends Event {
    private static final long serialVersionUID = 1L;
    private long sessionID;
    private String filePath;
    private Date checkpoint;
    private long size;
    private boolean newFile;
    private FileBackupEventReason reason;

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Date getCheckpoint() {
        return checkpoint;
    }

    public void setCheckpoint(Date checkpoint) {
        this.checkpoint = checkpoint;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isNewFile() {
        return newFile;
    }

    public void setNewFile(boolean newFile) {
        this.newFile = newFile;
    }

    public FileBackupEventReason getReason() {
        return reason;
    }

    public void setReason(FileBackupEventReason reason) {
        this.reason = reason;
    }

    /** REASON_ID of the event's row: the reason's id (the persistence mapping reads and writes the reason through these). */
    private Integer getReasonId() {
        return reason == null ? null : Integer.valueOf(reason.getId());
    }

    private void setReasonId(Integer id) {
        reason = FileBackupEventReason.parse(id);
    }
}
