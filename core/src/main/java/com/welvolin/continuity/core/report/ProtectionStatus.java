package com.welvolin.continuity.core.report;

public enum ProtectionStatus {
    PROTECTED_LAST_BACKUP_SUCCESSFUL, PROTECTED_LAST_BACKUP_FAILED, UNPROTECTED;

    public boolean isProtected() {
        return this != UNPROTECTED;
    }
}
