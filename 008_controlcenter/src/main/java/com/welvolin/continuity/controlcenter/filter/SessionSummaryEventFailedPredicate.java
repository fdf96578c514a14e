/*
 * Matches session summary events of the configured class whose status is ERROR or FAILED. The
 * truncated start time must also fall within the adjusted date range, both ends inclusive.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.SessionSummaryEvent;

import java.util.Date;

public class SessionSummaryEventFailedPredicate extends SessionSummaryEventDateRangePredicate {
    public SessionSummaryEventFailedPredicate(Class eventClass, Date startDate, Date endDate) {
        super(eventClass, startDate, endDate);
    }

    protected boolean onEvaluate(SessionSummaryEvent event) {
        Date sd = DateUtils.truncateTime(getStartDate());
        Date ed = DateUtils.midnightTime(getEndDate());
        Date evalDate = DateUtils.truncateTime(event.getStartTime());
        // check status
        boolean statusEq = (((Event) event).getStatus() == EventStatus.ERROR) || (((Event) event).getStatus() == EventStatus.FAILED);
        // check date interval
        boolean afterStart = evalDate.compareTo(sd) >= 0;
        boolean beforeEnd = evalDate.compareTo(ed) <= 0;
        // Unlike SessionSummaryEventHasErrorsPredicate, FAILED also passes here. SUCCESS or a null
        // status gives false even when the date is in range.
        return statusEq && afterStart && beforeEnd;
    }

}
