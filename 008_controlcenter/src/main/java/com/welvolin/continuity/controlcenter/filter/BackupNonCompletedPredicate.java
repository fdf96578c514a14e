package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Checks that a user has no completed backup events in the date range. If a
 * user has no backup events during the date range the predicate returns
 * false. If the user has only unsuccessful events the predicate returns true.
 * 
 */
public class BackupNonCompletedPredicate extends BackupEventsDateRangePredicate {
    /**
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#BackupEventsDateRangePredicate(RemoteUserService,
     *      GroupCompositeView[], java.util.Date, java.util.Date)
     */
    public BackupNonCompletedPredicate( RemoteUserService userService, GroupCompositeView[] groups, Date startDate, Date endDate ) {
        super( userService, groups, startDate, endDate );
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#BackupEventsDateRangePredicate(RemoteUserService,
     *      GroupCompositeView[], java.util.Date, java.util.Date,
     *      ShowUsersOption)
     */
    public BackupNonCompletedPredicate( RemoteUserService userService, GroupCompositeView[] groups, Date startDate, Date endDate, ShowUsersOption showUserFilter ) {
        super( userService, groups, startDate, endDate, showUserFilter );
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#onEvaluate(com.welvolin.continuity.controlcenter.view.user.UserCompositeView,
     *      java.util.List)
     */
    @Override
    protected boolean onEvaluate( UserCompositeView view, List<BackupSessionEvent> events ) {
        // A user with no events does not match; BackupNonCompletedPerformedPredicate includes such
        // users. An empty list after a failed retrieval is treated the same way.
        if (events.size() == 0) {
            return false;
        }

        Iterator<BackupSessionEvent> iterator = events.iterator();
        BackupSessionEvent event;

        while (iterator.hasNext()) {
            event = iterator.next();

            // Any SUCCESS excludes the user, so a match needs at least one event and none
            // successful. Example: FAILED and ERROR give true, but FAILED and SUCCESS give false.
            if (event.getStatus() == EventStatus.SUCCESS) {
                return false;
            }
        }

        return true;
    }

}
