/*
 * Matches session summary events of the configured class that ended in SUCCESS. The event's
 * truncated start time must lie between the truncated start date and the midnightTime of the end
 * date.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.SessionSummaryEvent;

import java.util.Date;

public class SessionSummaryEventCompletedPredicate extends SessionSummaryEventDateRangePredicate {
    public SessionSummaryEventCompletedPredicate(Class eventClass, Date startDate, Date endDate) {
        super(eventClass, startDate, endDate);
    }

    protected boolean onEvaluate(SessionSummaryEvent event) {
        Date sd = DateUtils.truncateTime(getStartDate());
        Date ed = DateUtils.midnightTime(getEndDate());
        Date evalDate = DateUtils.truncateTime(event.getStartTime());
        // check status
        boolean statusEq = (((Event) event).getStatus() == EventStatus.SUCCESS);
        // check date interval
        boolean afterStart = evalDate.compareTo(sd) >= 0;
        boolean beforeEnd = evalDate.compareTo(ed) <= 0;
        // All three conditions must hold, so an event in range with ERROR or FAILED status is
        // rejected by statusEq alone.
        return statusEq && afterStart && beforeEnd;
    }

}
