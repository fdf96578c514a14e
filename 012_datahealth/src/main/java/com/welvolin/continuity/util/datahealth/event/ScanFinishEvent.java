/*
 * Serializable message stamped by a field initializer with the time it was created.
 */
package com.welvolin.continuity.util.datahealth.event;

import java.io.Serializable;
import java.util.Date;

public class ScanFinishEvent implements Serializable {

    private Date date = new Date();

    public Date getDate() {
        return date;
    }
}
