package com.welvolin.continuity.agent.report;

import java.io.Serializable;
import java.util.Date;

/**
 * The outcome of one backup or restore session, as shown in its summary and report.
 */
public class ProcessSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String status;
    private final String reason;
    private final long completedSize;
    private final long completedFiles;
    private final Date startTime;
    private final Date endTime;

    public ProcessSummary(String status, String reason, long completedSize, long completedFiles, Date startTime, Date endTime) {
        this.status = status;
        this.reason = reason;
        this.completedSize = completedSize;
        this.completedFiles = completedFiles;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public long getCompletedFiles() {
        return completedFiles;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    /**
     * Milliseconds from start to end.
     */
    public long getTotalTime() {
        return endTime.getTime() - startTime.getTime();
    }
}
