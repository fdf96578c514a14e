/*
 * Holds the counters for the backup report as a mutable bean of long counts that start at zero.
 * BackupSummary.computeBackupInfo raises each count by reading it through its getter and writing
 * back the value plus one for every matching user status.
 */
package com.welvolin.continuity.controlcenter.reports;

/**
 * <p>
 * Provides backup information to be presented on the Backup Report
 * </p>
 *
 */
public class BackupInfo {

	/**
	 * BackupSummary adds one here for every user status it processes and at most one to each other
	 * count, so no other count exceeds this one.
	 */
	private long countTotal;
	private long countOneSuccessful;
	private long countNoBackupsCompleted;
	private long countNoBackupsPerformed;
	/**
	 * This and the failed count are raised independently, so a status reporting both would raise
	 * both.
	 */
	private long countLastBackupCompleted;
	private long countLastBackupFailed;

	public long getCountLastBackupCompleted() {
		return countLastBackupCompleted;
	}

	public void setCountLastBackupCompleted(long countLastBackupCompleted) {
		this.countLastBackupCompleted = countLastBackupCompleted;
	}

	public long getCountLastBackupFailed() {
		return countLastBackupFailed;
	}

	public void setCountLastBackupFailed(long countLastBackupFailed) {
		this.countLastBackupFailed = countLastBackupFailed;
	}

	public long getCountNoBackupsCompleted() {
		return countNoBackupsCompleted;
	}

	public void setCountNoBackupsCompleted(long countNoBackupsCompleted) {
		this.countNoBackupsCompleted = countNoBackupsCompleted;
	}

	public long getCountNoBackupsPerformed() {
		return countNoBackupsPerformed;
	}

	public void setCountNoBackupsPerformed(long countNoBackupsPerformed) {
		this.countNoBackupsPerformed = countNoBackupsPerformed;
	}

	public long getCountOneSuccessful() {
		return countOneSuccessful;
	}

	public void setCountOneSuccessful(long countOneSuccessful) {
		this.countOneSuccessful = countOneSuccessful;
	}

	public long getCountTotal() {
		return countTotal;
	}

	public void setCountTotal(long countTotal) {
		this.countTotal = countTotal;
	}

}
