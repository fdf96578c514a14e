package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This abstract class makes a call to the server to retrieve all events within
 * the requested date range. It also sets the events on the
 * UserCompositeViewObject. Subclasses can then use the events for predicate
 * evaluation.
 * 
 */
public abstract class BackupEventsDateRangePredicate extends EventsDateRangePredicate implements UsersFilterPredicate {
    private static final Logger log = Logger.getLogger( BackupEventsDateRangePredicate.class );

    private GroupCompositeView[] groups;

    /**
     * Stays at showing all users when the four-argument constructor is used.
     */
    private ShowUsersOption showUsersFilter = ShowUsersOption.SHOW_ALL_USERS;

    /**
     * Public constructor
     * 
     * @param userService
     * @param groups
     * @param startDate
     * @param endDate
     */
    public BackupEventsDateRangePredicate( RemoteUserService userService, GroupCompositeView[] groups, Date startDate, Date endDate ) {
        super( userService, startDate, endDate );
        this.groups = groups;

    }

    /**
     * Public constructor
     * 
     * @param userService
     * @param groups
     * @param startDate
     * @param endDate
     * @param showUsersFilter
     */
    public BackupEventsDateRangePredicate( RemoteUserService userService, GroupCompositeView[] groups, Date startDate, Date endDate, ShowUsersOption showUsersFilter ) {
        super( userService, startDate, endDate );
        this.groups = groups;
        this.showUsersFilter = showUsersFilter;
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.UsersFilterPredicate#setGroups(com.welvolin.continuity.controlcenter.view.user.GroupCompositeView[])
     */
    @Override
    public void setGroups( GroupCompositeView[] groups ) {
        this.groups = groups;
    }

    /**
     * @see com.welvolin.continuity.controlcenter.filter.UsersFilterPredicate#setShowUsersFilter(com.welvolin.continuity.controlcenter.view.user.ShowUsersOption)
     */
    @Override
    public void setShowUsersFilter( ShowUsersOption showUsersFilter ) {
        this.showUsersFilter = showUsersFilter;
    }

    /**
     * @see org.apache.commons.collections.Predicate#evaluate(java.lang.Object)
     */
    public boolean evaluate( Object object ) {
        if (!(object instanceof UserCompositeView)) {
            return false;
        }

        boolean found = false;

        UserCompositeView view = (UserCompositeView) object;

        // The enabled-only filter drops inactive users and the disabled-only filter drops active
        // ones. SHOW_ALL_USERS lets both through.
        if (!view.isActive() && showUsersFilter.equals( ShowUsersOption.SHOW_ONLY_ENABLED_USERS )) {
            return false;
        }

        if (view.isActive() && showUsersFilter.equals( ShowUsersOption.SHOW_ONLY_DISABLED_USERS )) {
            return false;
        }

        if (view.isActive() && showUsersFilter.equals( ShowUsersOption.SHOW_ONLY_DISABLED_USERS )) {
            return false;
        }

        // A null or empty group array leaves found false, so no user matches. Groups match by
        // display name, ignoring case, against the view's group name.
        if (groups != null && groups.length > 0) {
            for (GroupCompositeView group : groups) {
                if (group.getGroup().getDisplayName().equalsIgnoreCase( view.getGroupName() )) {
                    found = true;
                }
            }
        }

        // Users outside the groups are rejected before the server call, so no events are fetched
        // for them.
        if (!found) {
            return false;
        }

        List<BackupSessionEvent> events = new ArrayList<BackupSessionEvent>();

        // On any exception the error is logged and the user does not match, since onEvaluate
        // cannot be given the user's real backups.
        try {
            // The start date is truncated to the beginning of its day, so events earlier on that
            // day are still returned.
            List<Event> values = getUserService().retrieveEvents( view.getUserId(), DateUtils.truncateTime( getStartDate() ), DateUtils.midnightTime( getEndDate() ) );
            for (Event event : values) {
                // Only backup session events are kept. Other event types returned by the service
                // are dropped.
                if (event instanceof BackupSessionEvent) {
                    events.add( (BackupSessionEvent) event );
                }
            }

            // The events are stored on the view only when retrieval succeeds.
            view.setLastBackups( events );
        } catch (Exception e) {
            log.warn( "Unable to retrieve events for user " );
            log.warn( e );
            return false;
        }

        return onEvaluate( view, events );

    }

    /**
     * @return true, as this predicate evaluates backup events
     */
    @Override
    public boolean isBackupPredicate() {
        return true;
    }

    /**
     * Method needs to be implemented by subclasses
     * 
     * @param view the UserCompositeView
     * @param events the list of events for this date range
     */
    protected abstract boolean onEvaluate( UserCompositeView view, List<BackupSessionEvent> events );

    /**
     * Checks if the list of events contains an event with the specified status
     * for the date.
     * 
     * @param events the list of events
     * @param date the date
     */
    protected static boolean hasStatusForDate( List<BackupSessionEvent> events, Date date, EventStatus status ) {
        // Both sides are truncated to the day, so an event at 23:59 matches a date given as 00:00
        // of that day.
        Date evalDate = DateUtils.truncateTime( date );

        for (BackupSessionEvent event : events) {
            Date eventDate = DateUtils.truncateTime( event.getStartTime() );
            boolean dateEq = evalDate.equals( eventDate );
            boolean statusEq = event.getStatus() == status;

            if (dateEq && statusEq) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if the list of events contains an event with any of the specified
     * statuses for the date.
     * 
     * @param events the list of events
     * @param date the date
     */
    protected static boolean hasStatusForDate( List<BackupSessionEvent> events, Date date, EventStatus[] statuses ) {
        // Uses the same day rule as above. An empty statuses array never matches.
        Date evalDate = DateUtils.truncateTime( date );

        for (BackupSessionEvent event : events) {
            Date eventDate = DateUtils.truncateTime( event.getStartTime() );
            boolean dateEq = eventDate.equals( evalDate );
            boolean statusEq = false;

            for (EventStatus status : statuses) {
                if (status == event.getStatus()) {
                    statusEq = true;
                    break;
                }
            }

            if (dateEq && statusEq) {
                return true;
            }
        }

        return false;
    }

}
