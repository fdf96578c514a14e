/*
 * Base for restore filters over a date range. evaluate drops users by the enabled/disabled option
 * and by group, asks the user service for the user's events between the adjusted start and end
 * dates, keeps only RestoreSessionEvent instances and lets the subclass decide through onEvaluate.
 * The service and dates come from EventsDateRangePredicate. The groups and the show-users option
 * can be changed through setters, which affects every later evaluate call on the same instance.
 * The two hasStatusForDate helpers let subclasses test for a status on an exact start time.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class RestoreEventsDateRangePredicate extends EventsDateRangePredicate implements
		UsersFilterPredicate {

	private static final Logger log = Logger.getLogger(RestoreEventsDateRangePredicate.class);

	private GroupCompositeView[] groups;

	/**
	 * Defaults to SHOW_ALL_USERS, which lets both active and inactive users through the two checks
	 * in evaluate.
	 */
	private ShowUsersOption showUsersFilter = ShowUsersOption.SHOW_ALL_USERS;

	public RestoreEventsDateRangePredicate(RemoteUserService userService, GroupCompositeView[] groups,
			Date startDate, Date endDate) {
		super(userService, startDate, endDate);
		this.groups = groups;
	}

	public RestoreEventsDateRangePredicate(RemoteUserService userService, GroupCompositeView[] groups,
			Date startDate, Date endDate, ShowUsersOption showUsersFilter) {
		super(userService, startDate, endDate);
		this.groups = groups;
		this.showUsersFilter = showUsersFilter;
	}

	public void setGroups(GroupCompositeView[] groups) {
		this.groups = groups;
	}

	public void setShowUsersFilter(ShowUsersOption showUsersFilter) {
		this.showUsersFilter = showUsersFilter;
	}

	public boolean evaluate(Object object) {
		if (object instanceof UserCompositeView) {
			UserCompositeView view = (UserCompositeView) object;
			boolean found = false;
			if (!view.isActive() && showUsersFilter.equals(ShowUsersOption.SHOW_ONLY_ENABLED_USERS)) {
				return false;
			}
			if (view.isActive() && showUsersFilter.equals(ShowUsersOption.SHOW_ONLY_DISABLED_USERS)) {
				return false;
			}
			// Unlike UserCompositeViewPredicate, a null or empty groups array leaves found false,
			// so no user matches. A group matches by case-insensitive display name, and the loop
			// does not stop at the first hit.
			if (groups != null && groups.length > 0) {
				for (GroupCompositeView group : groups) {
					if (group.getGroup().getDisplayName().equalsIgnoreCase(view.getGroupName())) {
						found = true;
					}
				}
			}
			if (!found) {
				return false;
			}

			// The list handed to onEvaluate is never null; it is empty when the user has no
			// restore session in range.
			List<RestoreSessionEvent> events = new ArrayList<RestoreSessionEvent>();
			try {
				List<Event> values = getUserService().retrieveEvents(view.getUserId(), DateUtils.truncateTime(getStartDate()),
						DateUtils.midnightTime(getEndDate()));
				for (Event event : values) {
					if (event instanceof RestoreSessionEvent) {
						events.add((RestoreSessionEvent) event);
					}
				}

			} catch (Exception e) {
				// If retrieval fails, the user does not match, since onEvaluate cannot be
				// given the user's real restores.
				log.warn("Unable to retrieve events for user ");
				log.warn(e);
				return false;
			}

			return onEvaluate(view, events);
		}
		return false;
	}

	public boolean isBackupPredicate() {
		return false;
	}

	protected abstract boolean onEvaluate(UserCompositeView view, List<RestoreSessionEvent> events);
	

	protected static boolean hasStatusForDate(List<RestoreSessionEvent> events, Date date, EventStatus status) {
	    for (RestoreSessionEvent event : events) {
	        // Date.equals compares exact milliseconds, so an event counts only if its start time
	        // is exactly date, not merely close to it.
	        boolean dateEq = event.getStartTime().equals(date);
	        boolean statusEq = (event.getStatus()==status);
	        if (dateEq && statusEq) {
	            return true;
	        }
	    }
	    return false;
	}

	protected static boolean hasStatusForDate(List<RestoreSessionEvent> events, Date date, EventStatus[] statuses) {
	    for (RestoreSessionEvent event : events) {
	        boolean dateEq = event.getStartTime().equals(date);
	        // An empty statuses array never matches. Otherwise any listed status, together with an
	        // exact start time, gives true.
	        boolean statusEq = false;
	        for (EventStatus status : statuses) {
	            if (status==event.getStatus()) {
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
