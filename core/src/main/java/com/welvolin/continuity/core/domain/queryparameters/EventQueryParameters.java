package com.welvolin.continuity.core.domain.queryparameters;

import com.welvolin.continuity.core.domain.DateRange;
import com.welvolin.continuity.core.domain.event.Event;
import java.io.Serializable;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * The events of one kind in a date range, oldest first.
 */
public class EventQueryParameters implements Serializable {
    private static final long serialVersionUID = 1L;
    private Class<? extends Event> eventClass;
    private DateRange dateRange;

    public EventQueryParameters(Class<? extends Event> eventClass, DateRange dateRange) {
        this.eventClass = eventClass;
        this.dateRange = dateRange;
    }

    public DetachedCriteria getDetachedCriteria() {
        DetachedCriteria criteria = DetachedCriteria.forClass(eventClass);
        if (dateRange != null) {
            criteria.add(Restrictions.between("date", dateRange.getStart(), dateRange.getEnd()));
        }
        return criteria.addOrder(Order.asc("date"));
    }
}
