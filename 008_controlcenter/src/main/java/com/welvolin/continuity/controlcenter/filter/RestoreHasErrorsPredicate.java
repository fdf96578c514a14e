/*
 * Matches users with a restore session in ERROR status whose start time equals one of the dates
 * that DateUtils.datesBetween yields for the predicate's start and end dates. The events arrive
 * already filtered by RestoreEventsDateRangePredicate.evaluate.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.Date;
import java.util.List;

public class RestoreHasErrorsPredicate extends RestoreEventsDateRangePredicate {

    public RestoreHasErrorsPredicate(RemoteUserService userService, GroupCompositeView[] groups,
                                      Date startDate, Date endDate) {
        super(userService, groups, startDate, endDate);
    }

    public RestoreHasErrorsPredicate(RemoteUserService userService, GroupCompositeView[] groups,
                                      Date startDate, Date endDate, ShowUsersOption showUsersFilter) {
        super(userService, groups, startDate, endDate, showUsersFilter);

    }
    
    protected boolean onEvaluate(UserCompositeView view, List<RestoreSessionEvent> events) {

        // The raw start and end dates are used here, not the adjusted ones used for the query. An
        // ERROR event matches only when its start time is exactly one of these dates, and FAILED
        // never matches.
        List<Date> dates = DateUtils.datesBetween(getStartDate(), getEndDate());
        for (Date date : dates) {
            boolean foundError = hasStatusForDate(events, date, EventStatus.ERROR);
            if (foundError) {
                return true;
            }
        }

        return false;
    }


}
