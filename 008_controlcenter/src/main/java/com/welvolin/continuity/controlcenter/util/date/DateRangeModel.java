package com.welvolin.continuity.controlcenter.util.date;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

/**
 * A date range being chosen: start and end date (both today until set), with a change event for
 * each.
 */
public class DateRangeModel {

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private Date startDate = new Date();

    private Date endDate = startDate;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        Date old = this.startDate;
        this.startDate = startDate;
        changeSupport.firePropertyChange("startDate", old, startDate);
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        Date old = this.endDate;
        this.endDate = endDate;
        changeSupport.firePropertyChange("endDate", old, endDate);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
