/*
 * Holds the groups and users for the DLP view, the filtered user list on display and per-policy
 * counts over that list. applyFilters starts from the unfiltered users on each call. It narrows
 * them by the optional search predicate, keeps users matched by any selected DlpFilter, then
 * recounts. Both applyFilter and setFilterTypes go through it, but only setFilterTypes fires a
 * property change, named "filters", to listeners such as the editor.
 */
package com.welvolin.continuity.controlcenter.view.dlp;

import com.welvolin.continuity.controlcenter.view.Filterable;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.Group;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;

/**
 * Contains the data for all the users and their DLP policies
 * 
 */
public class DlpModel implements Filterable {
	private final List<Group> groups;
	/**
	 * Never reassigned; every filtering pass works on a copy of it, so successive filters never
	 * compound.
	 */
	private final List<UserCompositeView> originalUsers;
	private List<UserCompositeView> users;
	
	private int encryptionUsers;
	private int autoRevokeUsers;
	private int dlpUsers;
	
	/**
	 * Starts as the size of the full list; after each pass it equals the size of the filtered
	 * list.
	 */
	private int totalUsers;
	private int geolocateUsers;
	private Set<DlpFilter> filters;
	
	private Predicate predicate;

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
	public DlpModel(final List<Group> groups, final List<UserCompositeView> users, final Set<DlpFilter> dlpFilters) {
		this.groups = Objects.requireNonNull(groups);
		this.users = Objects.requireNonNull(users);
		// users and originalUsers start as the same list, but applyFilters at once replaces users
		// with a filtered copy, so the caller's list is left untouched.
		this.originalUsers = users;
		
		this.totalUsers = users.size();
		
		// A null set means there is no earlier selection, so the defaults apply. A non-null set
		// from a previous model is kept as the same object.
		if (dlpFilters == null) {
			initFilters();
		}
		else {
			this.filters = dlpFilters;
		}
		
		applyFilters();
	}

	private void initFilters() {
		// The defaults select every filter except NO_DLP.
		filters = new HashSet<DlpFilter>();
		filters.add(DlpFilter.ENCRYPTION);
		filters.add(DlpFilter.REMOTE_WIPE);
		filters.add(DlpFilter.AUTO_REVOKE);
		filters.add(DlpFilter.GEOLOCATION);
	}



	public List<Group> getGroups() {
		return groups;
	}

	public List<UserCompositeView> getUsers() {
		return users;
	}

	public int getEncryptionUsers() {
		return encryptionUsers;
	}

	public int getAutoRevokeUsers() {
		return autoRevokeUsers;
	}

	public int getDlpUsers() {
		return dlpUsers;
	}
	
	public int getTotalUsers() {
		return totalUsers;
	}
	
	@Override
	public void applyFilter(final Predicate filterPredicate) {
		this.predicate = filterPredicate;
		applyFilters();
	}
	
	public void applyFilters() {
		final List<UserCompositeView> users = new ArrayList<UserCompositeView>(originalUsers);
		
		if (predicate != null) {
			CollectionUtils.filter(users, predicate);
		}
		
		final List<Predicate> filterPredicates = getFilterPredicates();
		// Combines the selected predicates with OR: a user stays when at least one of them accepts
		// it.
		final Predicate predicate = PredicateUtils.anyPredicate(filterPredicates);
		
		CollectionUtils.filter(users, predicate);
		
		this.users = users;
		
		calculate();
	}

	private List<Predicate> getFilterPredicates() {
		final List<Predicate> predicates = new ArrayList<Predicate>();
		// Null filters, as sent when nothing is checked in the tree, yield an empty list.
		if (this.filters == null) {
			return predicates;
		}
		for (final DlpFilter filter : this.filters) {
			predicates.add(filter.getPredicate());
		}
		return predicates;
	}

	private void calculate() {
		encryptionUsers = 0;
		autoRevokeUsers = 0;
		dlpUsers = 0;
		geolocateUsers = 0;
		
		for (final UserCompositeView user : users) {
			if (user.isEncryptionEnabled()) {
				encryptionUsers++;
			}
			if (user.isAutoRevokeEnabled()) {
				autoRevokeUsers++;
			}
			if (user.isGeolocationEnabled()) {
				geolocateUsers++;
			}
			// Counts each user once toward dlpUsers if encryption, auto-revoke or geolocation is
			// on; remote wipe is not considered. Example: a user with encryption and geolocation
			// on adds 1 to each of those two counts and 1 to dlpUsers.
			if (user.isEncryptionEnabled() || user.isAutoRevokeEnabled() || user.isGeolocationEnabled()) {
				dlpUsers++;
			}
		}

		totalUsers = users.size();
		
	}

	public void setFilterTypes(final Set<DlpFilter> dlpFilters) {
		final Set<DlpFilter> oldFilterTypes = this.filters;
		this.filters = dlpFilters;
		applyFilters();
		// Fired after refiltering, so listeners see the new users and counts.
		// PropertyChangeSupport skips the event when the old and new values are equal and
		// non-null.
		propertyChangeSupport.firePropertyChange("filters", oldFilterTypes, this.filters);
	}

	public Set<DlpFilter> getFilters() {
		return filters;
	}
	
	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
	
	/**
	 * Removes every listener that is an instance of clazz, subclasses included.
	 */
	public void removePropertyChangeListener(final Class clazz) {
		for (final PropertyChangeListener listener : propertyChangeSupport.getPropertyChangeListeners()) {
			if (clazz.isInstance(listener)) {
				propertyChangeSupport.removePropertyChangeListener(listener);
			}
		}
	}
	
	public void removePropertyChangeListener(final PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public int getGeoLocationUsers() {
		return geolocateUsers;
	}
}
