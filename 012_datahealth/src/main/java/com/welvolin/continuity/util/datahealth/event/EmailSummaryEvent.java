/*
 * Serializable message carrying a process id and a timestamp that the constructor takes itself
 * with new Date(), so callers cannot supply the time.
 */
package com.welvolin.continuity.util.datahealth.event;

import java.io.Serializable;
import java.util.Date;

public class EmailSummaryEvent implements Serializable {

    private Date date;
    private String processId;

    public EmailSummaryEvent(String processId) {
        this.processId = processId;
        this.date = new Date();
    }

    public Date getDate() {
        return date;
    }

    public String getProcessId() {
        return processId;
    }
}
