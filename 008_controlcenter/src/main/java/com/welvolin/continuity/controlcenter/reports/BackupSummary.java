package com.welvolin.continuity.controlcenter.reports;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>
 * Computes the backup summary based on the given list of UserBackupStatus.
 * </p>
 *
 */
public class BackupSummary {

	private Collection<UserBackupStatus> userBackupStatusList;
	private List<BackupInfo> backupInfos;

	/**
	 * Constructor
	 * @param userBackupStatusList the UserBackupStatus objects to compute the summary for
	 * <li>May not be null
	 */
	public BackupSummary(Collection<UserBackupStatus> userBackupStatusList) {
		// Elements are not checked; a null element fails with a NullPointerException while
		// summing.
		if (userBackupStatusList == null) throw new IllegalArgumentException("userBackupStatusList may not be null");

		this.userBackupStatusList = userBackupStatusList;
		backupInfos = new ArrayList<BackupInfo>();
		// Runs from the constructor, so an overriding subclass method runs before that subclass's
		// own fields are initialised.
		computeSummary();
	}

	/**
	 * @return the collection of BackupInfo
	 */
	public Collection<BackupInfo> getBackupInfos() {
		// Returns the internal list itself, not a copy.
		return backupInfos;
	}

	/**
	 * Computes the summary for the BackupInfo object, which contains values such as the
	 * total number of users and the number of users whose backups completed
	 */
	protected void computeSummary() {
		for (UserBackupStatus userBackupStatus : userBackupStatusList) {
			computeUserSummary(userBackupStatus);
		}
	}

	/**
	 *
	 * Computes the summary for an individual user's BackupInfo object
	 *
	 * @param userBackupStatus the UserBackupStatus object containing the information for a single user
	 */
	protected void computeUserSummary(UserBackupStatus userBackupStatus) {
		BackupInfo backupInfo = null;
		// The list holds at most one BackupInfo: the first user creates it and later users add to
		// it. Three users give one entry with countTotal 3; no users leave the list empty.
		if (backupInfos.size() == 1) {
			backupInfo = backupInfos.get(0);
		} else {
			backupInfo = new BackupInfo();
			backupInfos.add(backupInfo);
		}

		computeBackupInfo(backupInfo, userBackupStatus);
	}

	/**
	 * Adds an individual user's backup status to a BackupInfo object
	 *
	 * @param b the BackupInfo object whose counts are incremented
	 * @param u the UserBackupStatus of a single user
	 */
	protected void computeBackupInfo(BackupInfo b, UserBackupStatus u) {
		b.setCountTotal(b.getCountTotal() + 1);

		if (u.isOneSuccessful()) {
			b.setCountOneSuccessful(b.getCountOneSuccessful() + 1);
		}
		if (u.isNoBackupsCompleted()) {
			b.setCountNoBackupsCompleted(b.getCountNoBackupsCompleted() + 1);
		}
		if (u.isNoBackupsPerformed()) {
			b.setCountNoBackupsPerformed(b.getCountNoBackupsPerformed() + 1);
		}
		if (u.isLastBackupCompleted()) {
			b.setCountLastBackupCompleted(b.getCountLastBackupCompleted() + 1);
		}
		if (u.isLastBackupFailed()) {
			b.setCountLastBackupFailed(b.getCountLastBackupFailed() + 1);
		}
	}
}
