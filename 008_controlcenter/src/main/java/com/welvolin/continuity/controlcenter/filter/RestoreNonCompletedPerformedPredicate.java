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
 * Matches users with no restores in the range, or whose restores include no success. It differs
 * from RestoreNonCompletedPredicate only for an empty list. A failed event lookup also reaches
 * here as an empty list.
 */
public class RestoreNonCompletedPerformedPredicate extends RestoreEventsDateRangePredicate {


    public RestoreNonCompletedPerformedPredicate(RemoteUserService userService, GroupCompositeView[] groups,
                                      Date startDate, Date endDate) {
        super(userService, groups, startDate, endDate);
    }

    public RestoreNonCompletedPerformedPredicate(RemoteUserService userService, GroupCompositeView[] groups,
                                      Date startDate, Date endDate, ShowUsersOption showUsersFilter) {
        super(userService, groups, startDate, endDate, showUsersFilter);

    }
    
    protected boolean onEvaluate(UserCompositeView view, List<RestoreSessionEvent> events) {

        // if user has no restore events, he matches the predicate
        if (events.size()==0) {
            return true;
        }
        // if user has at least one completed event, he does not match the predicate
        for (RestoreSessionEvent event : events) {
            if (event.getStatus()==EventStatus.SUCCESS) {
                return false;
            }
        }
        // otherwise (if has restore events, but not in completed status) he matches the predicate
        return true;
    }


}
