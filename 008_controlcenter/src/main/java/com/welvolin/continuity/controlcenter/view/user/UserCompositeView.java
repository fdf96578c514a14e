/*
 * Wraps one User for display in the control center user views, turning its stored attribute
 * strings into text, counts, dates, enum values and status view objects anew on each call. The
 * only state held here apart from the wrapped User is the selection flag and a list of recent
 * backup events. Backup and restore status getters fill a fresh view from three separate
 * attributes (date, reason, status), and any that fails to parse is logged and left unset.
 * Ordering, equality and hashing all rest on the USER_ID attribute string returned by getUserName.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.controlcenter.view.dlp.AutoRevokeStatus;
import com.welvolin.continuity.core.domain.AttributeValue;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.SecureWipeStatus;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.RestoreSessionEventReason;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Comparable so lists of views can be sorted by user name; see compareTo for the exact order.
 */
public class UserCompositeView implements Comparable<UserCompositeView> {

	private final static Logger log = Logger.getLogger(UserCompositeView.class);

	/**
	 * UI selection flag kept only on the view; setSelected never writes it to the wrapped User.
	 */
	private boolean selected;
	/**
	 * Almost every getter dereferences this reference, so it is expected non-null, and replacing
	 * it through setUser changes all later results.
	 */
	private User user;
	/**
	 * Recent backup events supplied from outside through setLastBackups; it starts empty and is
	 * never derived from the user's attributes.
	 */
	private List<? extends Event> lastBackups = new ArrayList<Event>();

	public UserCompositeView(User user) {
		super();
		this.user = user;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSecurityOfficer() {
		return user.isSecurityOfficer();
	}

	public int getUserId() {
		return user.getId();
	}

	public String getDistinguishedName() {
		return user.getDisplayName();
	}

	/**
	 * Returns an empty string instead of null when the display name is absent.
	 */
	public String getFullName() {
		return user.getDisplayName() != null ? user.getDisplayName() : "";
	}

	/**
	 * Blank means null, empty or whitespace only; the fallback is User.getUserName(), a separate
	 * source from the USER_ID attribute read by getUserName below.
	 */
	public String getFullNameOrUsername() {
		return StringUtils.isBlank(user.getDisplayName()) ? user.getUserName() : user.getDisplayName();
	}

	/**
	 * Reads the USER_ID attribute and returns null when the user has no such value; compareTo,
	 * equals and hashCode all depend on this result.
	 */
	public String getUserName() {
		final UserAttribute attr = UserAttribute.USER_ID;
		AttributeValue value = user.getValue(attr);
		if (value != null) {
			return (String) value.getValue();
		}
		return null;
	}

	public String getUserPassword() {
		final UserAttribute attr = UserAttribute.PASSWORD;
		AttributeValue value = user.getValue(attr);
		if (value != null)
			return (String) value.getValue();
		return null;
	}

	public String getGroupName() {
		return user.getGroup().getDisplayName();
	}

	/**
	 * The count is stored as a string that NUM_BACKUPS decodes into a Number; an absent, null or
	 * unparsable value yields 0, and only a ParseException is caught and logged.
	 */
	public long getNumberOfBackups() {
		final UserAttribute attr = UserAttribute.NUM_BACKUPS;
		AttributeValue value = user.getValue(attr);
		if (value != null) {
			String v = (String) value.getValue();
			if (v != null) {
				try {
					return ((Number) attr.decode(v)).longValue();
				} catch (ParseException e) {
					log.warn("Unable to parse number of backups " + v, e);
					return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * Same decoding as getNumberOfBackups, applied to NUM_RESTORES.
	 */
	public long getNumberOfRestores() {
		final UserAttribute attr = UserAttribute.NUM_RESTORES;
		AttributeValue value = user.getValue(attr);
		if (value != null) {
			String v = (String) value.getValue();
			if (v != null) {
				try {
					return ((Number) attr.decode(v)).longValue();
				} catch (ParseException e) {
					log.warn("Unable to parse number of restores " + v, e);
					return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * Fills a new view from three independent attributes: the LAST_RESTORE date, which is decoded
	 * and then formatted with DateUtils.format into the display string, and the reason and status,
	 * matched to enum constants by name. A failure in one step is logged and leaves only that
	 * field unset, so a view can carry a status with no date.
	 */
	public RestoreStatusCompositeView getLastRestore() {
		final RestoreStatusCompositeView view = new RestoreStatusCompositeView();
		AttributeValue value = user.getValue(UserAttribute.LAST_RESTORE);
		if (value != null) {
			try {
				if (value.getValue() != null) {
					view.setDateValue((Date) UserAttribute.LAST_RESTORE.decode((String) value.getValue()));
					view.setDate(DateUtils.format(view.getDateValue()));
				}
			} catch (ParseException e) {
				log.warn("Unable to parse user last backup date " + view.getDate(), e);
			}
		}
		value = user.getValue(UserAttribute.LAST_RESTORE_REASON);
		if (value != null && value.getValue() != null) {
			try {
				// valueOf throws IllegalArgumentException for a name with no matching constant;
				// the broad catch turns that into a logged warning.
				final RestoreSessionEventReason reason = RestoreSessionEventReason.valueOf((String) value.getValue());
				view.setReason(reason);
			} catch (Exception e) {
				log.warn("Unable to convert event reason from " + value.getValue());
			}
		}
		value = user.getValue(UserAttribute.LAST_RESTORE_STATUS);
		if (value != null && value.getValue() != null) {
			try {
				final EventStatus status = EventStatus.valueOf((String) value.getValue());
				view.setStatus(status);
			} catch (Exception e) {
				log.warn("Unable to convert event status from " + value.getValue());
			}
		}
		return view;
	}

	/**
	 * Delegates to getLastBackup, so it returns the whole backup status view, not just its date.
	 */
	public BackupStatusCompositeView getLastBackupEventDate() {
		return getLastBackup();
	}

	/**
	 * Builds the same view as getLastRestore, from the same three attributes.
	 */
	public RestoreStatusCompositeView getLastRestoreEventDate() {
		final RestoreStatusCompositeView view = new RestoreStatusCompositeView();
		AttributeValue value = user.getValue(UserAttribute.LAST_RESTORE);
		if (value != null) {
			try {
				if (value.getValue() != null) {
					view.setDateValue((Date) UserAttribute.LAST_RESTORE.decode((String) value.getValue()));
					view.setDate(DateUtils.format(view.getDateValue()));
				}
			} catch (ParseException e) {
				log.warn("Unable to parse user last backup date " + view.getDate(), e);
			}
		}
		value = user.getValue(UserAttribute.LAST_RESTORE_REASON);
		if (value != null && value.getValue() != null) {
			try {
				final RestoreSessionEventReason reason = RestoreSessionEventReason.valueOf((String) value.getValue());
				view.setReason(reason);
			} catch (Exception e) {
				log.warn("Unable to convert event reason from " + value.getValue());
			}
		}
		value = user.getValue(UserAttribute.LAST_RESTORE_STATUS);
		if (value != null && value.getValue() != null) {
			try {
				final EventStatus status = EventStatus.valueOf((String) value.getValue());
				view.setStatus(status);
			} catch (Exception e) {
				log.warn("Unable to convert event status from " + value.getValue());
			}
		}
		return view;
	}

	/**
	 * Backup counterpart of getLastRestore: LAST_BACKUP date, LAST_BACKUP_REASON mapped to
	 * BackupSessionEventReason and LAST_BACKUP_STATUS mapped to EventStatus, each parsed
	 * independently.
	 */
	public BackupStatusCompositeView getLastBackup() {
		final BackupStatusCompositeView view = new BackupStatusCompositeView();
		AttributeValue value = user.getValue(UserAttribute.LAST_BACKUP);
		if (value != null) {
			try {
				if (value.getValue() != null) {
					view.setDateValue((Date) UserAttribute.LAST_BACKUP.decode((String) value.getValue()));
					view.setDate(DateUtils.format(view.getDateValue()));
				}
			} catch (ParseException e) {
				log.warn("Unable to parse user last backup date " + view.getDate(), e);
			}
		}
		value = user.getValue(UserAttribute.LAST_BACKUP_REASON);
		if (value != null && value.getValue() != null) {
			try {
				final BackupSessionEventReason reason = BackupSessionEventReason.valueOf((String) value.getValue());
				view.setReason(reason);
			} catch (Exception e) {
				log.warn("Unable to convert event reason from " + value.getValue());
			}
		}
		value = user.getValue(UserAttribute.LAST_BACKUP_STATUS);
		if (value != null && value.getValue() != null) {
			try {
				final EventStatus status = EventStatus.valueOf((String) value.getValue());
				view.setStatus(status);
			} catch (Exception e) {
				log.warn("Unable to convert event status from " + value.getValue());
			}
		}
		return view;
	}

	/**
	 * Returns null both when the attribute is missing and when its string names no
	 * RestoreSessionEventReason constant.
	 */
	public RestoreSessionEventReason getLastRestoreReason() {

		AttributeValue value = user.getValue(UserAttribute.LAST_RESTORE_REASON);
		if (value != null && value.getValue() != null) {
			try {
				return RestoreSessionEventReason.valueOf((String) value.getValue());
			} catch (Exception e) {
				log.warn("Unable to convert event reason from " + value.getValue());
			}
		}
		return null;
	}

	/**
	 * Builds a complete backup status view and keeps only its reason, so the date and status are
	 * parsed as well.
	 */
	public BackupSessionEventReason getLastBackupReason() {
		return this.getLastBackup().getReason();
	}

	/**
	 * Returns null when the attribute is absent, when it decodes to null, or when any exception
	 * arises while decoding or formatting; otherwise it returns the date as formatted by
	 * DateUtils.format.
	 */
	public String getLastSuccessfulBackup() {
		AttributeValue value = user.getValue(UserAttribute.LAST_SUCCESSFUL_BACKUP);
		if (value != null) {
			try {

				final Date result = (Date) UserAttribute.LAST_SUCCESSFUL_BACKUP.decode((String) value.getValue());

				if (result == null) {
					return null;
				} else {
					return DateUtils.format(result);
				}

			} catch (Exception e) {
				log.warn("Unable to convert last successful backup from " + value.getValue());
			}
		}
		return null;
	}

	/**
	 * Restore counterpart of getLastSuccessfulBackup, reading LAST_SUCCESSFUL_RESTORE.
	 */
	public String getLastSuccessfulRestore() {
		AttributeValue value = user.getValue(UserAttribute.LAST_SUCCESSFUL_RESTORE);
		if (value != null) {
			try {
				final Date result = (Date) UserAttribute.LAST_SUCCESSFUL_RESTORE.decode((String) value.getValue());

				if (result == null) {
					return null;
				} else {
					return DateUtils.format(result);
				}

			} catch (Exception e) {
				log.warn("Unable to convert last successful restore from " + value.getValue());
			}
		}
		return null;
	}

	/**
	 * Same lookup as getLastSuccessfulBackup, but returns the decoded Date without formatting it.
	 */
	public Date getLastSuccessfulBackupDate() {
		AttributeValue value = user.getValue(UserAttribute.LAST_SUCCESSFUL_BACKUP);
		if (value != null) {
			try {

				final Date result = (Date) UserAttribute.LAST_SUCCESSFUL_BACKUP.decode((String) value.getValue());

				return result;

			} catch (Exception e) {
				log.warn("Unable to convert last successful backup from " + value.getValue());
			}
		}
		return null;
	}

	/**
	 * If calcUsedQuota yields a fractional value, the cast drops the fraction, so 1536.9 becomes
	 * 1536.
	 */
	public long getAccountUsed() {
		return (long) user.calcUsedQuota();
	}

	public Double getAccountUsage() {
		return user.calcUsedQuotaPerc();
	}

	/**
	 * The value is boxed as a Double and truncated to a whole long, the same way getAccountUsed
	 * truncates.
	 */
	public Long getAccountAvailable() {
		return new Double(user.calcAvailableQuota()).longValue();
	}

	/**
	 * Same truncation as getAccountAvailable, applied to the total quota size.
	 */
	public Long getAccountTotal() {
		return new Double(user.calcQuotaSize()).longValue();
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getEmail() {
		final UserAttribute attr = UserAttribute.MAIL;
		AttributeValue value = user.getValue(attr);
		if (value != null) {
			return (String) value.getValue();
		}
		return null;
	}

	public String getContactNumber() {
		final UserAttribute attr = UserAttribute.CONTACT_NUMBER;
		AttributeValue value = user.getValue(attr);
		if (value != null) {
			return (String) value.getValue();
		}
		return null;
	}

	/**
	 * Checks roles from highest to lowest, so a user holding both Administrator and User is
	 * reported as Administrator. Each call returns a new Role, or null when the user holds none of
	 * the three names.
	 */
	public Role getRole() {
		if (user.hasRole("SecurityOfficer")) {
			return new Role("SecurityOfficer", "SecurityOfficer");
		} else if (user.hasRole("Administrator")) {
			return new Role("Administrator", "Administrator");
		} else if (user.hasRole("User")) {
			return new Role("User", "User");
		} else {
			return null;
		}
	}

	public List<? extends Event> getLastBackups() {
		return lastBackups;
	}

	/**
	 * Stores the given list reference as is.
	 */
	public void setLastBackups(List<? extends Event> lastBackups) {
		this.lastBackups = lastBackups;
	}

	public boolean isActive() {
		return user.isActive();
	}

	/**
	 * Writes through to the wrapped User, unlike setSelected.
	 */
	public void setActive(boolean value) {
		user.setActive(value);
	}

	public UserAccountInfo getAccountInfo() {
		return user.getAccountInfo();
	}

	/**
	 * Orders by the USER_ID string with String.compareTo, which is case-sensitive: "Bob" sorts
	 * before "amy" because uppercase letters have lower code points. A null other sorts before
	 * this view, and two views without a user name compare equal.
	 */
	@Override
	public int compareTo(UserCompositeView other) {
		if (this == other)
			return 0;
		if (other == null)
			return 1;
		if (this.getUserName() != null) {
			// views without a user name sort first
			if (other.getUserName() == null)
				return 1;
			return this.getUserName().compareTo(other.getUserName());
		} else if (other.getUserName() != null)
			return -1;
		return 0;
	}

	/**
	 * Equality follows compareTo, so two views wrapping different User objects with the same user
	 * name are equal.
	 */
	public boolean equals(Object other) {
		if (other instanceof UserCompositeView) {
			UserCompositeView otherUser = (UserCompositeView) other;
			return this.compareTo(otherUser) == 0;
		}
		return false;
	}

	/**
	 * Uses the user name's hash so that views equal by name share a hash; without a name it falls
	 * back to the identity hash.
	 */
	public int hashCode() {
		if (this.getUserName() != null) {
			return this.getUserName().hashCode();
		}
		return super.hashCode();
	}

	/**
	 * Returns "version (build)" when both parts are non-blank, the version alone when only it is
	 * present, and an empty string otherwise, so a build id is never shown on its own.
	 */
	public String getCurrentAgentVersion() {

		if (StringUtils.isNotBlank(user.getCurrentAgentVersion())
				&& StringUtils.isNotBlank(user.getCurrentAgentBuildId())) {
			return String.format("%s (%s)", user.getCurrentAgentVersion(), user.getCurrentAgentBuildId());
		} else if (StringUtils.isNotBlank(user.getCurrentAgentVersion())) {
			return user.getCurrentAgentVersion();
		} else {
			return "";
		}
	}

	/**
	 * Turns a blank computer name into an empty string, never null.
	 */
	public String getComputerName() {
		if (StringUtils.isBlank(user.getComputerName())) {
			return "";
		} else {
			return user.getComputerName();
		}
	}

	public Date getLastSeen() {
		return user.getLastSeenDate();
	}

	public Date getLastActivated() {
		return user.getLastActivatedDate();
	}

	public String getOperatingSystem() {
		return user.getOperatingSystem();
	}

	public BackupStatusCompositeView getLastBackupStatus() {
		return getLastBackup();
	}

	/**
	 * Pairs freshly built backup and restore status views; each call re-reads and re-parses six
	 * attributes.
	 */
	public BackupOrRestoreStatusCompositeView getLastBackupOrRestoreStatus() {
		return new BackupOrRestoreStatusCompositeView(getLastBackup(), getLastRestore());
	}

	/**
	 * The restore reason is null when its attribute is absent or names no known constant.
	 */
	public BackupOrRestoreReasonCompositeView getLastBackupOrRestoreReason() {

		return new BackupOrRestoreReasonCompositeView(getLastBackupReason(), getLastRestoreReason());
	}

	public boolean isEncryptionEnabled() {
		return user.isEncryptionEnabled();
	}

	public boolean hasLastEFSKeyHash() {
		return user.hasLastEFSKeyHash();
	}

	public boolean isAutoRevokeEnabled() {
		return user.isAutoRevokeEnabled();
	}

	/**
	 * Builds a new AutoRevokeStatus on each call from the user and its current auto-revoke flag
	 * and day count.
	 */
	public AutoRevokeStatus getAutoRevokeStatus() {

		AutoRevokeStatus autoRevokeStatus = new AutoRevokeStatus(user, user.isAutoRevokeEnabled(),
				user.getAutoRevokeDays());
		return autoRevokeStatus;
	}

	public SecureWipeStatus getSecureWipeStatus() {
		return user.getSecureWipeStatus();
	}

	public boolean isGeolocationEnabled() {

		return this.user.isGeolocateEnabled();
	}

}
