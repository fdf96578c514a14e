/*
 * Holds the drilldown view's filter state (the selected event reasons, protection statuses and
 * groups), along with the user summaries and an attached BackupStatusModel. setEventTypes,
 * setProtectionStatuses and setGroups fire property change events named "eventTypes",
 * "protectedStatuses" and "groups". setSummaries and setBackupStatusModel fire none. Sets and
 * lists are stored and returned exactly as given, so callers and the model share the same
 * instances.
 */
package com.welvolin.continuity.controlcenter.view.drilldown;

import com.welvolin.continuity.controlcenter.view.dashboard.BackupStatusModel;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.report.ProtectionStatus;
import com.welvolin.continuity.core.report.UserProtectionSummary;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DrilldownModel
{
	private List<UserProtectionSummary> summaries = new ArrayList<UserProtectionSummary>();
	private Set<BackupSessionEventReason> eventTypes;
	private List<GroupCompositeView> groups;
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);
	private BackupStatusModel backupStatusModel;

	private Set<ProtectionStatus> protectionStatuses;

	public DrilldownModel()
	{
		this.propertyChangeSupport = new PropertyChangeSupport(this);
		// By default every BackupSessionEventReason is selected, and the protection filter holds
		// PROTECTED_LAST_BACKUP_FAILED and UNPROTECTED.
		this.eventTypes = new HashSet<BackupSessionEventReason>();
		this.eventTypes.addAll(Arrays.asList(BackupSessionEventReason.values()));
		this.protectionStatuses = new HashSet<ProtectionStatus>();
		this.protectionStatuses.add(ProtectionStatus.PROTECTED_LAST_BACKUP_FAILED);
		this.protectionStatuses.add(ProtectionStatus.UNPROTECTED);
	}

	public List<UserProtectionSummary> getSummaries()
	{
		return this.summaries;
	}

	public void setSummaries(final List<UserProtectionSummary> summaries)
	{
		this.summaries = summaries;
	}

	public void addPropertyChangeListener(final PropertyChangeListener listener)
	{
		this.propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(
			final PropertyChangeListener listener)
	{
		this.propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Removes every registered listener that is an instance of clazz, subclasses included. The
	 * loop walks the array returned by getPropertyChangeListeners, so removing listeners during
	 * the loop does not disturb it.
	 */
	public void removePropertyChangeListener(Class clazz)
	{
		for (PropertyChangeListener listener : this.propertyChangeSupport
				.getPropertyChangeListeners())
		{
			if (clazz.isInstance(listener))
			{
				this.propertyChangeSupport.removePropertyChangeListener(listener);
			}
		}
	}

	public Set<BackupSessionEventReason> getEventTypes()
	{
		return this.eventTypes;
	}

	public void setEventTypes(Set<BackupSessionEventReason> eventTypes)
	{
		Set<BackupSessionEventReason> oldEventTypes = this.eventTypes;
		this.eventTypes = eventTypes;
		// PropertyChangeSupport skips the event when the old and new values are both non-null and
		// equal, so setting an equal set fires nothing. A null set, as the event filter sends when
		// nothing is checked, is stored as is.
		propertyChangeSupport.firePropertyChange("eventTypes", oldEventTypes,
				this.eventTypes);
	}

	public void setProtectionStatuses(
			Set<ProtectionStatus> protectionStatusSet)
	{
		Set<ProtectionStatus> oldAggregateProtectionStatuses = protectionStatuses;
		protectionStatuses = protectionStatusSet;
		// Listeners that filter by property name receive this change as "protectedStatuses".
		propertyChangeSupport.firePropertyChange("protectedStatuses",
				oldAggregateProtectionStatuses,
				this.protectionStatuses);
	}

	public Set<ProtectionStatus> getProtectionStatuses()
	{
		return this.protectionStatuses;
	}

	public List<GroupCompositeView> getGroups()
	{
		return this.groups;
	}

	public void setGroups(final List<GroupCompositeView> groups)
	{
		List<GroupCompositeView> oldGroups = this.groups;
		this.groups = groups;
		propertyChangeSupport.firePropertyChange("groups", oldGroups,
				this.groups);
	}

	public void setBackupStatusModel(BackupStatusModel backupStatusModel)
	{
		this.backupStatusModel = backupStatusModel;
	}

	public BackupStatusModel getBackupStatusModel()
	{
		return backupStatusModel;
	}

}
