/*
 * Matches session summary events of the configured class whose status is ERROR. The truncated
 * start time must also lie inside the adjusted date range, both ends inclusive.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.SessionSummaryEvent;

import java.util.Date;

public class SessionSummaryEventHasErrorsPredicate extends SessionSummaryEventDateRangePredicate {
    public SessionSummaryEventHasErrorsPredicate(Class eventClass, Date startDate, Date endDate) {
        super(eventClass, startDate, endDate);
    }

    protected boolean onEvaluate(SessionSummaryEvent event) {
        Date sd = DateUtils.truncateTime(getStartDate());
        Date ed = DateUtils.midnightTime(getEndDate());
        Date evalDate = DateUtils.truncateTime(event.getStartTime());
        // check status
        boolean statusEq = (((Event) event).getStatus() == EventStatus.ERROR);
        // check date interval
        boolean afterStart = evalDate.compareTo(sd) >= 0;
        boolean beforeEnd = evalDate.compareTo(ed) <= 0;
        // Only ERROR counts: a FAILED event in range gives false here, whereas
        // SessionSummaryEventFailedPredicate would accept it.
        return statusEq && afterStart && beforeEnd;
    }

}
