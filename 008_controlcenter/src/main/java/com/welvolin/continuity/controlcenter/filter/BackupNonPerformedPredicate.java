/*
 * Matches a user who has no backup session events in the date range. Only BackupSessionEvent
 * instances reach onEvaluate, so other kinds of event from the remote service do not count, and a
 * failed retrieval makes evaluate return false rather than reporting the user as having no
 * backups.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.Date;
import java.util.List;

/**
 * Checks that a user has no backup events at all in the date range.
 * 
 */
public class BackupNonPerformedPredicate extends BackupEventsDateRangePredicate {
    /**
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#BackupEventsDateRangePredicate(RemoteUserService,
     *      GroupCompositeView[], java.util.Date, java.util.Date)
     */
    public BackupNonPerformedPredicate( RemoteUserService userService, GroupCompositeView[] groups, Date startDate, Date endDate ) {
        // Without a ShowUsersOption the base class default of showing all users, enabled or not,
        // applies.
        super( userService, groups, startDate, endDate );
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#BackupEventsDateRangePredicate(RemoteUserService,
     *      GroupCompositeView[], java.util.Date, java.util.Date,
     *      ShowUsersOption)
     */
    public BackupNonPerformedPredicate( RemoteUserService userService, GroupCompositeView[] groups, Date startDate, Date endDate, ShowUsersOption showUsersFilter ) {
        // The filter is applied in evaluate before the events are fetched.
        super( userService, groups, startDate, endDate, showUsersFilter );
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#onEvaluate(com.welvolin.continuity.controlcenter.view.user.UserCompositeView,
     *      java.util.List)
     */
    @Override
    protected boolean onEvaluate( UserCompositeView view, List<BackupSessionEvent> events ) {
        // Any backup event, whatever its status, rules the user out; the view itself is not
        // consulted.
        if (events.size() == 0) {
            return true;
        }

        return false;
    }
}
