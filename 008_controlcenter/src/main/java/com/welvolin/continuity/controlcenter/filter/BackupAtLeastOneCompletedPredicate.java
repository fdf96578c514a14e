/*
 * Matches a user who has at least one backup event with status SUCCESS in the date range. The
 * inherited evaluate applies the enabled-user and group filters, loads the user's backup session
 * events from the remote service and passes them here, so onEvaluate only decides on that list.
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
 * Checks that a user has at least one completed backup event in the date range.
 * 
 */
public class BackupAtLeastOneCompletedPredicate extends BackupEventsDateRangePredicate {

    /**
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#BackupEventsDateRangePredicate(RemoteUserService,
     *      GroupCompositeView[], java.util.Date, java.util.Date)
     */
    public BackupAtLeastOneCompletedPredicate( RemoteUserService userService, GroupCompositeView[] groups, Date startDate, Date endDate ) {
        // Without a ShowUsersOption the base class default of showing all users, enabled or not,
        // applies.
        super( userService, groups, startDate, endDate );
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#BackupEventsDateRangePredicate(RemoteUserService,
     *      GroupCompositeView[], java.util.Date, java.util.Date,
     *      ShowUsersOption)
     */
    public BackupAtLeastOneCompletedPredicate( RemoteUserService userService, GroupCompositeView[] groups, Date startDate, Date endDate, ShowUsersOption showUsersFilter ) {
        // The filter decides whether enabled users, disabled users or both can match, and it is
        // checked before any events are fetched.
        super( userService, groups, startDate, endDate, showUsersFilter );
    }

    /**
     * At least one event must be successful.
     * 
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#onEvaluate(com.welvolin.continuity.controlcenter.view.user.UserCompositeView,java.util.List)
     */
    @Override
    protected boolean onEvaluate( UserCompositeView view, List<BackupSessionEvent> events ) {

        // A user with no backup events in the range does not match.
        if (events.size() == 0) {
            return false;
        }

        Iterator<BackupSessionEvent> iterator = events.iterator();
        BackupSessionEvent event;

        while (iterator.hasNext()) {
            event = iterator.next();

            // The first success ends the scan; for ERROR, FAILED, SUCCESS the loop returns true on
            // the third event.
            if (event.getStatus() == EventStatus.SUCCESS) {
                return true;
            }
        }
        // Every event had a status other than SUCCESS, such as ERROR or FAILED.
        return false;
    }

}
