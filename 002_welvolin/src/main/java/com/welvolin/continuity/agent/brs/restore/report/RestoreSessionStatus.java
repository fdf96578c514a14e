/*
 * Defines three coarse outcomes of a restore session, each with a numeric id, a localized message,
 * a display name returned by toString and the EventStatus used when reporting it. parse(int) turns
 * a stored id back into a status.
 */
package com.welvolin.continuity.agent.brs.restore.report;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.core.domain.event.EventStatus;

public enum RestoreSessionStatus
{

    COMPLETED(1, ViewUtil.getMessage("reports.RestoreSessionStatus.COMPLETED"), "Completed", EventStatus.SUCCESS), //$NON-NLS-1$
    FAILED(2, ViewUtil.getMessage("reports.RestoreSessionStatus.FAILED"), "Not Completed", EventStatus.FAILED), //$NON-NLS-1$
    /**
     * Also the fallback for parse, so anything unrecognized prints as "Failed".
     */
    ERROR(3, ViewUtil.getMessage("reports.RestoreSessionStatus.ERROR"), "Failed", EventStatus.ERROR); //$NON-NLS-1$

    private int id;
    private String message;
    private String normalName;
    private EventStatus eventStatus;

    RestoreSessionStatus(int id, String message, String normalName, EventStatus eventStatus) {
        this.id = id;
        this.message = message;
        this.normalName = normalName;
        this.eventStatus = eventStatus;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public EventStatus getEventStatus() {
        return eventStatus;
    }

    /**
     * Unknown ids such as 0 or 4 fall back to ERROR rather than null.
     */
    public static RestoreSessionStatus parse(int id) {
        for (RestoreSessionStatus status : values())
            if (status.getId() == id)
                return status;
        return ERROR;
    }

    public String getNormalName() {
        return normalName;
    }

    public String toString() {
        return normalName;
    }
}
