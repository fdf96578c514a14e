package com.welvolin.continuity.controlcenter.filter;

import java.util.Date;

import org.apache.commons.collections.Predicate;

/**
 * A predicate over a date range, from the start date to the end date.
 */
public abstract class DateRangePredicate implements Predicate {

    private Date startDate;

    private Date endDate;

    public DateRangePredicate(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
