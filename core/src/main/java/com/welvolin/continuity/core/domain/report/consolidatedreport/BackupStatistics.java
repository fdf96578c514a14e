package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventStatus;
import java.io.Serializable;
import java.util.List;

/**
 * Counts of the backup sessions of a server's users in a report's date range, by status.
 */
public class BackupStatistics implements Serializable {
    private static final long serialVersionUID = 1L;
    private long noOfBackups;
    private long noOfSuccessfulBackups;
    private long noOfFailedBackups;
    private long noOfErrorBackups;

    public long getNoOfBackups() {
        return noOfBackups;
    }

    public long getNoOfSuccessfulBackups() {
        return noOfSuccessfulBackups;
    }

    public long getNoOfFailedBackups() {
        return noOfFailedBackups;
    }

    public long getNoOfErrorBackups() {
        return noOfErrorBackups;
    }

    public BackupStatistics() {
    }

    public BackupStatistics(List<? extends Event> events) {
        for (Event event : events) {
            if (event instanceof BackupSessionEvent) {
                noOfBackups++;
                if (event.getStatus() == EventStatus.SUCCESS) {
                    noOfSuccessfulBackups++;
                } else if (event.getStatus() == EventStatus.FAILED) {
                    noOfFailedBackups++;
                } else if (event.getStatus() == EventStatus.ERROR) {
                    noOfErrorBackups++;
                }
            }
        }
    }
}
