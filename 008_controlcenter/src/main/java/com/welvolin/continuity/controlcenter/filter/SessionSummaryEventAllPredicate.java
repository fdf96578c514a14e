/*
 * Matches session summary events of the configured class whose truncated start time falls in the
 * adjusted date range. No status is checked.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.core.domain.event.SessionSummaryEvent;

import java.util.Date;

public class SessionSummaryEventAllPredicate extends SessionSummaryEventDateRangePredicate {
    public SessionSummaryEventAllPredicate(Class eventClass, Date startDate, Date endDate) {
        super(eventClass, startDate, endDate);
    }

    protected boolean onEvaluate(SessionSummaryEvent event) {
        Date sd = DateUtils.truncateTime(getStartDate());
        Date ed = DateUtils.midnightTime(getEndDate());
        Date evalDate = DateUtils.truncateTime(event.getStartTime());
        // check date interval
        boolean afterStart = evalDate.compareTo(sd) >= 0;
        // Both comparisons include equality, so an event whose truncated start time equals either
        // bound still matches.
        boolean beforeEnd = evalDate.compareTo(ed) <= 0;
        return afterStart && beforeEnd;
    }

}
