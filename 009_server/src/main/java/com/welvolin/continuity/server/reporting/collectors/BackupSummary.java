/*
 * Immutable holder of the three backup figures that BackupDataCollector computes. The constructor
 * order (period count, bytes, all-time count) differs from the field order, so callers must match
 * the parameter names.
 */
package com.welvolin.continuity.server.reporting.collectors;

public class BackupSummary {

	private long backupsPerformedForPeriod;
	private long backupsPerformedEver;
	private long totalBytesProtected;

	public BackupSummary(long backupsPerformedForPeriod, long totalBytesProtected, long backupsPerformedEver) {
		this.backupsPerformedForPeriod = backupsPerformedForPeriod;
		this.totalBytesProtected = totalBytesProtected;
		this.backupsPerformedEver = backupsPerformedEver;
	}

	public long getBackupsPerformedForPeriod() {
		return backupsPerformedForPeriod;
	}

	public long getTotalBytesProtected() {
		return totalBytesProtected;
	}

	public long getBackupsPerformedEver() {
		return backupsPerformedEver;
	}
}
