package com.welvolin.continuity.core.offlinebackup;

import com.welvolin.continuity.core.domain.User;
import java.io.Serializable;
import java.util.Date;

/**
 * One step of an offline backup export or import: of a server, of a user of it, or of the archive.
 */
public class OfflineBackupMonitoringEvent implements Serializable {
    private static final long serialVersionUID = 1L;
    private String server;
    private User user;
    private MonitoringEvent event;
    private String reason;
    private Date date;

    public String getServer() {
        return server;
    }

    public User getUser() {
        return user;
    }

    public MonitoringEvent getEvent() {
        return event;
    }

    public String getReason() {
        return reason;
    }

    public Date getDate() {
        return date;
    }

    public enum MonitoringEvent {
        START, SUCCESS, FAIL, ARCHIVE, EXTRACT, EXTRACT_FAILED
    }

    public OfflineBackupMonitoringEvent(String server, User user, MonitoringEvent event, String reason) {
        this.server = server;
        this.user = user;
        this.event = event;
        this.reason = reason;
        this.date = new Date();
    }

    public OfflineBackupMonitoringEvent(String server, User user, MonitoringEvent event) {
        this(server, user, event, null);
    }

    public OfflineBackupMonitoringEvent(MonitoringEvent event, String reason) {
        this(null, null, event, reason);
    }

    public OfflineBackupMonitoringEvent(MonitoringEvent event) {
        this(null, null, event, null);
    }

    public boolean isStartEvent() {
        return event == MonitoringEvent.START;
    }

    public boolean isSuccessEvent() {
        return event == MonitoringEvent.SUCCESS;
    }

    public boolean isFailureEvent() {
        return event == MonitoringEvent.FAIL;
    }

    public boolean isArchiveEvent() {
        return event == MonitoringEvent.ARCHIVE;
    }

    public boolean isExtractEvent() {
        return event == MonitoringEvent.EXTRACT;
    }

    public boolean isExtractFailedEvent() {
        return event == MonitoringEvent.EXTRACT_FAILED;
    }
}
