package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.core.domain.event.SessionSummaryEvent;

import java.util.Date;

/**
 * Accepts the session summary events of one class (and its subclasses) that the subclass accepts
 * for the date range; any other object is refused.
 */
public abstract class SessionSummaryEventDateRangePredicate extends DateRangePredicate {

    private final Class eventClass;

    public SessionSummaryEventDateRangePredicate(Class eventClass, Date startDate, Date endDate) {
        super(startDate, endDate);
        this.eventClass = eventClass;
    }

    public boolean evaluate(Object object) {
        return eventClass.isInstance(object) && onEvaluate((SessionSummaryEvent) object);
    }

    protected abstract boolean onEvaluate(SessionSummaryEvent event);
}
