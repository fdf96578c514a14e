/*
 * Matches users who had at least one restore session in the date range and none that ended in
 * SUCCESS. RestoreEventsDateRangePredicate.evaluate supplies the filtered restore events.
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

public class RestoreNonCompletedPredicate extends RestoreEventsDateRangePredicate {


    public RestoreNonCompletedPredicate(RemoteUserService userService, GroupCompositeView[] groups,
                                      Date startDate, Date endDate) {
        super(userService, groups, startDate, endDate);
    }

    public RestoreNonCompletedPredicate(RemoteUserService userService, GroupCompositeView[] groups,
                                      Date startDate, Date endDate, ShowUsersOption showUsersFilter) {
        super(userService, groups, startDate, endDate, showUsersFilter);

    }
    
    protected boolean onEvaluate(UserCompositeView view, List<RestoreSessionEvent> events) {

        // A user with no restores in range is excluded. This separates this filter from
        // RestoreNonPerformedPredicate, which matches exactly those users.
        if (events.size()==0) {
            return false;
        }
        for (RestoreSessionEvent event : events) {
            if (event.getStatus()==EventStatus.SUCCESS) {
                return false;
            }
        }

        // Reached only for a non-empty list with no SUCCESS, for example [FAILED, ERROR].
        return true;
    }


}
