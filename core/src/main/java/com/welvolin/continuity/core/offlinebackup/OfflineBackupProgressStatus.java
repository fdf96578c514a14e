package com.welvolin.continuity.core.offlinebackup;

public enum OfflineBackupProgressStatus {
    RUNNING, COMPLETED, FAILED;
}
