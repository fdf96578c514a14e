package com.welvolin.continuity.core.domain.report.config;

import java.io.Serializable;

public class BandwidthSavingsDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long totalOriginalSize;
    private long totalBackupSize;

    public long getTotalOriginalSize() {
        return totalOriginalSize;
    }

    public long getTotalBackupSize() {
        return totalBackupSize;
    }

    public BandwidthSavingsDTO() {
    }

    public BandwidthSavingsDTO(long totalOriginalSize, long totalBackupSize) {
        this.totalOriginalSize = totalOriginalSize;
        this.totalBackupSize = totalBackupSize;
    }
}
