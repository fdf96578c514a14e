/*
 * Serializable message stamped with its creation time. getProcessId formats that time with
 * Constants.PROCESS_ID_FORMAT on each call, so the id is derived rather than stored.
 */
package com.welvolin.continuity.util.datahealth.event;

import com.welvolin.continuity.util.datahealth.Constants;

import java.io.Serializable;
import java.util.Date;

public class ScanStartEvent implements Serializable {

    private Date date = new Date();

    public Date getDate() {
        return date;
    }

    public String getProcessId() {
        return Constants.PROCESS_ID_FORMAT.format(date);
    }
}
