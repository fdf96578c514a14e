/*
 * Matches users with at least one SUCCESS restore session in the date range.
 * RestoreEventsDateRangePredicate.evaluate applies the user and group filters, loads the restore
 * events and hands them to onEvaluate.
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

/**
 * User has at least one restore in SUCCESS status
 */
public class RestoreAtLeastOneCompletedPredicate extends RestoreEventsDateRangePredicate {

    public RestoreAtLeastOneCompletedPredicate(RemoteUserService userService, GroupCompositeView[] groups,
                                      Date startDate, Date endDate) {
        super(userService, groups, startDate, endDate);
    }

    public RestoreAtLeastOneCompletedPredicate(RemoteUserService userService, GroupCompositeView[] groups,
                                      Date startDate, Date endDate, ShowUsersOption showUsersFilter) {
        super(userService, groups, startDate, endDate, showUsersFilter);

    }
    
    protected boolean onEvaluate(UserCompositeView view, List<RestoreSessionEvent> events) {

        // With no events in range the user does not match; the loop below would give the same
        // false.
        if  (events.size()==0) {
            return false;
        }
        for (RestoreSessionEvent event : events) {
            // Returns at the first SUCCESS: for [FAILED, SUCCESS, ERROR] the second event decides
            // and the third is never read.
            if (event.getStatus()==EventStatus.SUCCESS) {
                return true;
            }
        }
        return false;
    }


}
