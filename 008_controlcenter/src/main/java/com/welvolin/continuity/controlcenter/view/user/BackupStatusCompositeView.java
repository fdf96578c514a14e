package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.EventStatus;

import java.util.Date;

/**
 * Composite view for the status of a backup
 */
public class BackupStatusCompositeView {
    /**
     * The date string and dateValue are set independently, and neither one is derived from the
     * other.
     */
    private String date;
    private Date dateValue;
    private EventStatus status;
    private BackupSessionEventReason reason;

    /**
     * @return the date
     */
    public String getDate() {
        return this.date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(String date) {
        this.date = date;
    }
    
    /**
     * @return the dateValue
     */
    public Date getDateValue() {
        return this.dateValue;
    }

    /**
     * @param dateValue the dateValue to set
     */
    public void setDateValue(Date dateValue) {
        this.dateValue = dateValue;
    }

    /**
     * @return the status
     */
    public EventStatus getStatus() {
        return this.status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(EventStatus status) {
        this.status = status;
    }

    /**
     * @return the reason
     */
    public BackupSessionEventReason getReason() {
        return this.reason;
    }

    /**
     * @param reason the reason to set
     */
    public void setReason(BackupSessionEventReason reason) {
        this.reason = reason;
    }
    
    @Override
    public String toString(){
        // Formats dateValue and ignores the date string. Returns "" when dateValue is null.
        return getDateValue() != null ? DateUtils.format(getDateValue()) : "";
    }
}
