package com.welvolin.continuity.core.store;

import java.io.Serializable;

/**
 * Sizes of stored files: as they take the quota (stored, compressed) and as they were originally.
 */
public class StoredFileTotal implements Serializable {
    private static final long serialVersionUID = 1L;
    private long quotaFileSize;
    private long originalFileSize;

    public long getQuotaFileSize() {
        return quotaFileSize;
    }

    public long getOriginalFileSize() {
        return originalFileSize;
    }

    public StoredFileTotal(long quotaFileSize, long originalFileSize) {
        this.quotaFileSize = quotaFileSize;
        this.originalFileSize = originalFileSize;
    }

    public StoredFileTotal add(StoredFileTotal other) {
        return new StoredFileTotal(quotaFileSize + other.quotaFileSize, originalFileSize + other.originalFileSize);
    }
}
