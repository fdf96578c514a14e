package com.welvolin.continuity.core.store;

import java.io.Serializable;

public class StorageSummary implements Serializable {
    private static final long serialVersionUID = 1L;
    private long storageUsed;
    private long storageAvailable;

    public long getStorageUsed() {
        return storageUsed;
    }

    public long getStorageAvailable() {
        return storageAvailable;
    }

    public StorageSummary(long storageUsed, long storageAvailable) {
        this.storageUsed = storageUsed;
        this.storageAvailable = storageAvailable;
    }

    /** For the persistence layer. */
    private StorageSummary() {
    }
}
