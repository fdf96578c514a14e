/*
 * Matches users whose restore sessions in the predicate's date range all ended in SUCCESS.
 * RestoreEventsDateRangePredicate.evaluate fetches and filters the events, then passes them to
 * onEvaluate.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.Date;
import java.util.List;

public class RestoreAllCompletePredicate extends RestoreEventsDateRangePredicate {

    public RestoreAllCompletePredicate(RemoteUserService userService, GroupCompositeView[] groups,
                                      Date startDate, Date endDate) {
        super(userService, groups, startDate, endDate);
    }

    public RestoreAllCompletePredicate(RemoteUserService userService, GroupCompositeView[] groups,
                                      Date startDate, Date endDate, ShowUsersOption showUsersFilter) {
        super(userService, groups, startDate, endDate, showUsersFilter);

    }
    
    protected boolean onEvaluate(UserCompositeView view, List<RestoreSessionEvent> events) {

        // An empty list must give false. Without this check the loop would find no failure, and a
        // user with no restores would count as all complete.
        if  (events.size()==0) {
            return false;
        }
        for (RestoreSessionEvent event : events) {
            // One non-SUCCESS status is enough to reject: for [SUCCESS, ERROR] the loop stops at
            // the second event and returns false.
            if (event.getStatus()!=EventStatus.SUCCESS) {
                return false;
            }
        }
        return true;
    }


}
