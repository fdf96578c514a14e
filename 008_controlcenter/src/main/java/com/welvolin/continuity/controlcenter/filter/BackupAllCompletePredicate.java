package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.util.DateUtils;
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
 * Checks that every date on which a user has an unsuccessful backup event also
 * has a successful one. If no events exist during the date range the
 * predicate returns false.
 * 
 */
public class BackupAllCompletePredicate extends BackupEventsDateRangePredicate {
    /**
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#BackupEventsDateRangePredicate(RemoteUserService,
     *      GroupCompositeView[], java.util.Date, java.util.Date)
     */
    public BackupAllCompletePredicate( RemoteUserService userService, GroupCompositeView[] groups, Date startDate, Date endDate ) {
        super( userService, groups, startDate, endDate );
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#BackupEventsDateRangePredicate(RemoteUserService,
     *      GroupCompositeView[], java.util.Date, java.util.Date,
     *      ShowUsersOption)
     */
    public BackupAllCompletePredicate( RemoteUserService userService, GroupCompositeView[] groups, Date startDate, Date endDate, ShowUsersOption showUsersFilter ) {
        super( userService, groups, startDate, endDate, showUsersFilter );
    }

    /**
     * Every day with an unsuccessful event must also have a successful event.
     * 
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#onEvaluate(com.welvolin.continuity.controlcenter.view.user.UserCompositeView,java.util.List)
     */
    @Override
    protected boolean onEvaluate( UserCompositeView view, List<BackupSessionEvent> events ) {

        // No events in the range never counts as all complete.
        if (events.size() == 0) {
            return false;
        }

        Iterator<BackupSessionEvent> iterator = events.iterator();

        while (iterator.hasNext()) {
            BackupSessionEvent event = iterator.next();
            if (event.getStatus() == EventStatus.SUCCESS) {
                continue;
            }

            // Each non-successful event needs a SUCCESS event starting on the same calendar day.
            // Example: Monday ERROR plus Monday SUCCESS passes, but Tuesday FAILED alone returns
            // false. The list is rescanned for every event, so cost grows with the square of the
            // event count.
            if (!hasStatusForDate( events, DateUtils.truncateTime( event.getStartTime() ), EventStatus.SUCCESS )) {
                return false;
            }
        }

        // Reached when every event is SUCCESS or every failing day also had a success.
        return true;
    }
}
