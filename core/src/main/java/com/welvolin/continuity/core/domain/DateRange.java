package com.welvolin.continuity.core.domain;

import java.io.Serializable;
import java.util.Date;

public class DateRange implements Serializable {
    private static final long serialVersionUID = 1L;
    private Date start;
    private Date end;

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public DateRange(Date start, Date end) {
        this.start = start;
        this.end = end;
    }

    /** For the persistence layer. */
    private DateRange() {
    }
}
