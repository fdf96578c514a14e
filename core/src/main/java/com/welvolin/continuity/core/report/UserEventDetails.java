package com.welvolin.continuity.core.report;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import java.io.Serializable;
import java.util.Date;

public class UserEventDetails implements Serializable {
    private static final long serialVersionUID = 1L;
    private BackupSessionEventReason eventReason;
    private Date eventDate;

    public BackupSessionEventReason getEventReason() {
        return eventReason;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public UserEventDetails(BackupSessionEventReason eventReason, Date eventDate) {
        this.eventReason = eventReason;
        this.eventDate = eventDate;
    }

    /** True for a backup that protected the user's data. */
    public boolean isSuccessful() {
        return BackupSessionEventReasonCategory.PROTECTED.getChildrenEventReasons().contains(eventReason);
    }
}
