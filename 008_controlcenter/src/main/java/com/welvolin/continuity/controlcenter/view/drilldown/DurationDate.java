package com.welvolin.continuity.controlcenter.view.drilldown;

import java.util.Date;

import org.apache.commons.lang.builder.CompareToBuilder;

/**
 * A date shown as the time since it; sorts by the date, a missing date first.
 */
public class DurationDate implements Comparable<DurationDate> {
    private final Date date;

    public DurationDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DurationDate && (date == null ? ((DurationDate) o).date == null : date.equals(((DurationDate) o).date));
    }

    @Override
    public int hashCode() {
        return date == null ? 0 : date.hashCode();
    }

    @Override
    public String toString() {
        return date == null ? "" : date.toString();
    }

    public int compareTo(DurationDate o) {
        return new CompareToBuilder().append(date, o.date).toComparison();
    }
}
