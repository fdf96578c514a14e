/*
 * Matches users who have no restore session in the date range, using the restore events gathered
 * by RestoreEventsDateRangePredicate.evaluate.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.Date;
import java.util.List;

public class RestoreNonPerformedPredicate extends RestoreEventsDateRangePredicate {

    public RestoreNonPerformedPredicate(RemoteUserService userService, GroupCompositeView[] groups,
                                      Date startDate, Date endDate) {
        super(userService, groups, startDate, endDate);
    }

    public RestoreNonPerformedPredicate(RemoteUserService userService, GroupCompositeView[] groups,
                                      Date startDate, Date endDate, ShowUsersOption showUsersFilter) {
        super(userService, groups, startDate, endDate, showUsersFilter);

    }
    
    protected boolean onEvaluate(UserCompositeView view, List<RestoreSessionEvent> events) {

        // Only an empty list matches; any restore in range, whatever its status, gives false. When
        // the event lookup throws, evaluate returns false before this method runs, so a failed
        // lookup is not counted as no restore.
        if (events.size()==0) {
            return true;
        }
        return false;
    }

}
