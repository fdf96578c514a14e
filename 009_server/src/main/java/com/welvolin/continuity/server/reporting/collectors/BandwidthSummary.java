/*
 * Holds the original and backed-up byte totals and derives the bandwidth saved from them.
 */
package com.welvolin.continuity.server.reporting.collectors;

public class BandwidthSummary {

	private long originalSizeOfBackedUpFiles;
	private long backedUpSizeOfBackupUpFiles;

	public BandwidthSummary(long originalSizeOfBackedUpFiles, long backedUpSizeOfBackupUpFiles) {
		this.originalSizeOfBackedUpFiles = originalSizeOfBackedUpFiles;
		this.backedUpSizeOfBackupUpFiles = backedUpSizeOfBackupUpFiles;
	}

	/**
	 * The result is clamped at zero: original 1000 and backed-up 400 give 600, while 300 and 400
	 * give 0 rather than a negative value.
	 */
	public long getBandwidthSavings() {
		if (originalSizeOfBackedUpFiles <= backedUpSizeOfBackupUpFiles) {
			return 0L;

		}

		return originalSizeOfBackedUpFiles - backedUpSizeOfBackupUpFiles;
	}

	public long getOriginalSizeOfBackedUpFiles() {
		return originalSizeOfBackedUpFiles;
	}

	public long getBackedUpSizeOfBackupUpFiles() {
		return backedUpSizeOfBackupUpFiles;
	}
}
