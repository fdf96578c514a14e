/*
 * Matches a user who has at least one backup event with status ERROR on some day of the date
 * range. The inherited evaluate fetches the user's backup session events after the group and
 * enabled-user checks. onEvaluate then walks the days of the range and asks hasStatusForDate
 * whether any event on that day has ERROR.
 */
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
 * Checks that a user has at least one error within the date range.
 * 
 */
public class BackupHasErrorsPredicate extends BackupEventsDateRangePredicate {
    /**
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#BackupEventsDateRangePredicate(RemoteUserService,
     *      GroupCompositeView[], java.util.Date, java.util.Date)
     */
    public BackupHasErrorsPredicate( RemoteUserService userService, GroupCompositeView[] groups, Date startDate, Date endDate ) {
        // Without a ShowUsersOption the base class default of showing all users, enabled or not,
        // applies.
        super( userService, groups, startDate, endDate );
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#BackupEventsDateRangePredicate(RemoteUserService,
     *      GroupCompositeView[], java.util.Date, java.util.Date,
     *      ShowUsersOption)
     */
    public BackupHasErrorsPredicate( RemoteUserService userService, GroupCompositeView[] groups, Date startDate, Date endDate, ShowUsersOption showUsersFilter ) {
        super( userService, groups, startDate, endDate, showUsersFilter );
    }

    /**
     * At least one day in the date range must have an error.
     * 
     * @see com.welvolin.continuity.controlcenter.filter.BackupEventsDateRangePredicate#onEvaluate(com.welvolin.continuity.controlcenter.view.user.UserCompositeView,java.util.List)
     */
    @Override
    protected boolean onEvaluate( UserCompositeView view, List<BackupSessionEvent> events ) {
        // The day list is built from the raw start and end dates; hasStatusForDate truncates each
        // one to the day before comparing it with the event start times.
        List<Date> dates = DateUtils.datesBetween( getStartDate(), getEndDate() );

        Iterator<Date> iterator = dates.iterator();
        Date date;
        while (iterator.hasNext()) {
            date = iterator.next();

            // Only ERROR counts, not FAILED. An empty event list never matches here, so a user
            // without backups returns false.
            if (hasStatusForDate( events, date, EventStatus.ERROR )) {
                return true;
            }
        }

        // No day in the list had an error event, or the day list was empty.
        return false;
    }
}
