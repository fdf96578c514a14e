package com.welvolin.continuity.core.domain;

import java.io.Serializable;

public class UserQuotaInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long sizeInBytes;
    private long sizeUsedInBytes;
    private long sizeAvailableInBytes;

    public long getSizeInBytes() {
        return sizeInBytes;
    }

    public long getSizeUsedInBytes() {
        return sizeUsedInBytes;
    }

    public long getSizeAvailableInBytes() {
        return sizeAvailableInBytes;
    }

    public UserQuotaInfo(long sizeInBytes, long sizeUsedInBytes, long sizeAvailableInBytes) {
        this.sizeInBytes = sizeInBytes;
        this.sizeUsedInBytes = sizeUsedInBytes;
        this.sizeAvailableInBytes = sizeAvailableInBytes;
    }
}
