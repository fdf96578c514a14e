/*
 * Holds the state edited by the consolidated report configuration dialog: the server and group
 * sets, the report time as a Date, and whether the schedule is enabled. Three flags start false
 * and change only through their setters; the dialog reads them on finish to decide whether to save
 * the schedule and whether to request a report refresh. The two constants name the bean properties
 * the dialog binds its controls to.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.ServerGroup;

import java.util.Date;
import java.util.Set;

public class ConsolidatedReportConfigModel {
	/**
	 * These strings must match the accessors getSchedule/setSchedule and
	 * isScheduleEnabled/setScheduleEnabled, because binding looks the properties up by name.
	 * Renaming one side without the other breaks the binding.
	 */
	public static final String SCHEDULE_PROPERTY = "schedule";
	public static final String SCHEDULE_ENABLED_PROPERTY = "scheduleEnabled";
	
	private final Set<Server> servers;
	private final Set<ServerGroup> groups;
	private Date schedule;
	private boolean scheduleEnabled;
	private boolean serversChanged = false;
	private boolean serverGroupsChanged = false;
	private boolean intialConfiguration = false;
	
	public ConsolidatedReportConfigModel(Set<Server> servers, Set<ServerGroup> groups) {
		// The default schedule is the current date and time, with the schedule enabled.
		this(servers, groups, new Date(), true);
	}
	
	public ConsolidatedReportConfigModel(Set<Server> servers, Set<ServerGroup> groups, Date schedule, boolean scheduleEnabled) {
		// Servers, groups and schedule must not be null; scheduleEnabled is a primitive and needs
		// no check.
		if (servers == null) {
			throw new IllegalArgumentException("servers may not be null");
		}
		
		if (groups == null) {
			throw new IllegalArgumentException("groups may not be null");
		}
		
		if (schedule == null) {
			throw new IllegalArgumentException("schedule may not be null");
		}
		
		// The sets are stored as given, not copied. final fixes only the references, so their
		// contents can still change through the getters.
		this.servers = servers;
		this.groups = groups;
		this.schedule = schedule;
		this.scheduleEnabled = scheduleEnabled;
	}
	
	public Set<ServerGroup> getGroups() {
		return groups;
	}
	public Set<Server> getServers() {
		return servers;
	}
	
	public Date getSchedule() {
		return schedule;
	}
	public void setSchedule(Date schedule) {
		// Keeps schedule non-null after construction, so the dialog's cal.setTime call always
		// receives a date.
		if (schedule == null) {
			throw new IllegalArgumentException("schedule may not be null");
		}
			
		this.schedule = schedule;
	}
	
	public boolean isScheduleEnabled() {
		return scheduleEnabled;
	}
	public void setScheduleEnabled(boolean scheduleEnabled) {
		this.scheduleEnabled = scheduleEnabled;
	}
	
	public boolean isServersChanged() {
		return serversChanged;
	}
	public boolean isServerGroupsChanged() {
		return serverGroupsChanged;
	}

	public void setServerGroupsChanged(boolean serverGroupsChanged) {
		this.serverGroupsChanged = serverGroupsChanged;
	}

	public void setServersChanged(boolean serversChanged) {
		this.serversChanged = serversChanged;
	}

	public boolean isInitialConfiguration() {
		return intialConfiguration;
	}

	public void setInitialConfiguration(boolean intialConfiguration) {
		this.intialConfiguration = intialConfiguration;
	}
	
    @Override
	public String toString() {
		// The null checks print "null" for either set. The schedule prints through Date's own
		// toString.
		return getClass().getSimpleName() + ": "
			+ "schedule='" + schedule + "'"
			+ ", scheduleEnabled='" + scheduleEnabled + "'"
			+ ", servers='" + (servers == null ? "null" : servers.toString()) + "'"
			+ ", groups='" + (groups == null ? "null" : groups.toString()) + "'";
	}
}
