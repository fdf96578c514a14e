package com.welvolin.continuity.core.store;

import java.io.Serializable;

/**
 * How much data the users protect and what it takes on the server's storage.
 */
public class DataProtectionSummary implements Serializable {
    private static final long serialVersionUID = 1L;
    private long dataProtected;
    private long dataBackedUp;
    private long dataUsed;
    private long dedupeDataUsed;
    private long dedupeDataAvailable;
    private boolean dedupe;

    public long getDataProtected() {
        return dataProtected;
    }

    public long getDataBackedUp() {
        return dataBackedUp;
    }

    public long getDataUsed() {
        return dataUsed;
    }

    public long getDedupeDataUsed() {
        return dedupeDataUsed;
    }

    public long getDedupeDataAvailable() {
        return dedupeDataAvailable;
    }

    /** For the persistence layer. */
    private DataProtectionSummary() {
    }

    private DataProtectionSummary(long dataProtected, long dataBackedUp) {
        this.dataProtected = dataProtected;
        this.dataBackedUp = dataBackedUp;
        this.dataUsed = dataBackedUp;
    }

    /** Without deduplication the backed up data is what the storage holds. */
    public static DataProtectionSummary createNonDedupeSummary(long dataProtected, long dataBackedUp) {
        return new DataProtectionSummary(dataProtected, dataBackedUp);
    }

    /** With deduplication: the data the deduplicated volume holds and its used and free space. */
    public static DataProtectionSummary createDedupeSummary(long dataProtected, long dataBackedUp, long dataUsed, long dedupeDataUsed,
            long dedupeDataAvailable) {
        DataProtectionSummary summary = new DataProtectionSummary(dataProtected, dataBackedUp);
        summary.dedupe = true;
        summary.dataUsed = dataUsed;
        summary.dedupeDataUsed = dedupeDataUsed;
        summary.dedupeDataAvailable = dedupeDataAvailable;
        return summary;
    }

    /** Deduplication is on but its statistics could not be read: the data used is unknown (-1). */
    public static DataProtectionSummary createDedupeStatsErrorSummary(long dataProtected, long dataBackedUp) {
        DataProtectionSummary summary = new DataProtectionSummary(dataProtected, dataBackedUp);
        summary.dedupe = true;
        summary.dataUsed = -1;
        return summary;
    }

    /** The data protected less the data stored (not below 0), or -1 while the data used is unknown. */
    public long getStorageSaved() {
        return dataUsed == -1 ? -1 : Math.max(0, dataProtected - dataUsed);
    }

    /** The backed up data per byte stored by deduplication (1 without it or without data). */
    public double getDeduplicationRatio() {
        return !dedupe || dataUsed <= 0 ? 1 : (double) dataBackedUp / dataUsed;
    }
}
