/*
 * Matches a user with no successful backup in the date range, including a user with no backup
 * events at all. Unlike BackupNonCompletedPredicate, which returns false for an empty list, this
 * one counts users who never backed up. If fetching events fails, the inherited evaluate returns
 * false before onEvaluate runs.
 */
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
 * Checks that a user has no completed backup events in the date range. Users
 * without any backup events also match.
 * 
 */
public class BackupNonCompletedPerformedPredicate extends BackupEventsDateRangePredicate {

    /**
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#BackupEventsDateRangePredicate(RemoteUserService,
     *      GroupCompositeView[], java.util.Date, java.util.Date)
     */
    public BackupNonCompletedPerformedPredicate( RemoteUserService userService, GroupCompositeView[] groups, Date startDate, Date endDate ) {
        // Without a ShowUsersOption the base class default of showing all users, enabled or not,
        // applies.
        super( userService, groups, startDate, endDate );
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#BackupEventsDateRangePredicate(RemoteUserService,
     *      GroupCompositeView[], java.util.Date, java.util.Date,
     *      ShowUsersOption)
     */
    public BackupNonCompletedPerformedPredicate( RemoteUserService userService, GroupCompositeView[] groups, Date startDate, Date endDate, ShowUsersOption showUsersFilter ) {
        super( userService, groups, startDate, endDate, showUsersFilter );
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#onEvaluate(com.welvolin.continuity.controlcenter.view.user.UserCompositeView,
     *      java.util.List)
     */
    @Override
    protected boolean onEvaluate( UserCompositeView view, List<BackupSessionEvent> events ) {
        // No backup events in the range counts as a match.
        if (events.size() == 0) {
            return true;
        }

        Iterator<BackupSessionEvent> iterator = events.iterator();
        BackupSessionEvent event;

        while (iterator.hasNext()) {
            event = iterator.next();

            // One success anywhere in the range rules the user out: for ERROR, SUCCESS this
            // returns false on the second event.
            if (event.getStatus() == EventStatus.SUCCESS) {
                return false;
            }
        }

        // Every event was unsuccessful, so the user matches.
        return true;
    }
}
