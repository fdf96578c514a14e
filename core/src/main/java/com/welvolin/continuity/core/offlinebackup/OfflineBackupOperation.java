package com.welvolin.continuity.core.offlinebackup;

public enum OfflineBackupOperation {
    EXPORT, IMPORT;
}
