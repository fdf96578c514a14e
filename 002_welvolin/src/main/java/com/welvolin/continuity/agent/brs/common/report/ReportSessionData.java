/*
 * Report for one session. The session's fixed facts (id, start and end time, reason, status,
 * session type) are read through from the wrapped ReportSessionPL. The size and file-count totals
 * are stored here and filled in by callers through setters. Counters start at 0, so a total that
 * is never set reads as zero.
 */
package com.welvolin.continuity.agent.brs.common.report;

import com.welvolin.continuity.agent.dao.dto.ReportSessionPL;

public class ReportSessionData {
    /**
     * Checked for null in the constructor, so the delegating getters call it without a further
     * check.
     */
    protected ReportSessionPL reportSession;

    /**
     * The size and count fields are independent of one another; nothing here keeps them consistent
     * with each other or with the wrapped session.
     */
    protected long sizeNew;
    protected long sizeChanged;

    protected long backupSizeNew;
    protected long backupSizeChanged;

    protected long fileCountNew;
    protected long fileCountChanged;
    protected long fileCountDeleted;
    protected long fileCountFailed;
    protected long fileCountError;

    public ReportSessionData(ReportSessionPL reportSession) {
        if (reportSession == null) {
            throw new IllegalArgumentException("ReportSessionPL [reportSession] argument cannot be null");
        }
        this.reportSession = reportSession;
    }

    /**
     * Read from the wrapped object on each call, so a change made to that object shows here too.
     */
    public long getId() {
        return this.reportSession.getId();
    }

    public long getBackupSizeChanged() {
        return backupSizeChanged;
    }

    public void setBackupSizeChanged(long backupSizeChanged) {
        this.backupSizeChanged = backupSizeChanged;
    }

    public long getBackupSizeNew() {
        return backupSizeNew;
    }

    public void setBackupSizeNew(long backupSizeNew) {
        this.backupSizeNew = backupSizeNew;
    }

    public long getEndTime() {
        return this.reportSession.getEndTime();
    }

    public long getFileCountChanged() {
        return fileCountChanged;
    }

    public void setFileCountChanged(long fileCountChanged) {
        this.fileCountChanged = fileCountChanged;
    }

    public long getFileCountDeleted() {
        return fileCountDeleted;
    }

    public void setFileCountDeleted(long fileCountDeleted) {
        this.fileCountDeleted = fileCountDeleted;
    }

    public long getFileCountFailed() {
        return fileCountFailed;
    }

    public void setFileCountFailed(long fileCountFailed) {
        this.fileCountFailed = fileCountFailed;
    }

    public long getFileCountError() {
        return fileCountError;
    }

    public void setFileCountError(long fileCountError) {
        this.fileCountError = fileCountError;
    }

    public long getFileCountNew() {
        return fileCountNew;
    }

    public void setFileCountNew(long fileCountNew) {
        this.fileCountNew = fileCountNew;
    }

    public int getReason() {
        return this.reportSession.getReason();
    }

    /**
     * Converts the wrapped session's raw session type through SessionType.parse on every call; the
     * result is not cached.
     */
    public SessionType getSessionType() {
        return SessionType.parse(this.reportSession.getSessionType());
    }

    public long getSizeChanged() {
        return sizeChanged;
    }

    public void setSizeChanged(long sizeChanged) {
        this.sizeChanged = sizeChanged;
    }

    public long getSizeNew() {
        return sizeNew;
    }

    public void setSizeNew(long sizeNew) {
        this.sizeNew = sizeNew;
    }

    public long getStartTime() {
        return this.reportSession.getStartTime();
    }

    public int getStatus() {
        return this.reportSession.getStatus();
    }

    @Override
    public String toString() {
        // Builds the text from the runtime class name and the nine counters in field order,
        // leaving out every value read from the wrapped session, so two sessions with equal totals
        // print alike.
        StringBuilder String = new StringBuilder();
        String.append(this.getClass().getName()+": ");
        String.append("sizeNew='"+sizeNew+"', ");
        String.append("sizeChanged='"+sizeChanged+"', ");
        String.append("backupSizeNew='"+backupSizeNew+"', ");
        String.append("backupSizeChanged='"+backupSizeChanged+"', ");
        String.append("fileCountNew='"+fileCountNew+"', ");
        String.append("fileCountChanged='"+fileCountChanged+"', ");
        String.append("fileCountDeleted='"+fileCountDeleted+"', ");
        String.append("fileCountFailed='"+fileCountFailed+"', ");
        String.append("fileCountError='"+fileCountError+"'");

        return String.toString();
    }
}
