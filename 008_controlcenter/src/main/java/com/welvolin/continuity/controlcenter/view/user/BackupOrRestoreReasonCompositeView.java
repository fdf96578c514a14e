/*
 * Immutable holder pairing a backup reason with a restore reason for one table cell;
 * BackupOrRestoreReasonTableCellRenderer picks one of the two according to the table's mode.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.RestoreSessionEventReason;

/**
 * Composite view for showing the "Reason" cell
 */
public class BackupOrRestoreReasonCompositeView {
    private final BackupSessionEventReason backupReason;
    private final RestoreSessionEventReason restoreReason;
    
    /**
     * Neither argument is checked, so either reason may be null and is later handed as is to the
     * chosen delegate renderer.
     */
    public BackupOrRestoreReasonCompositeView(BackupSessionEventReason backupReason,
            RestoreSessionEventReason restoreReason){
        this.backupReason = backupReason;
        this.restoreReason = restoreReason;
    }

    /**
     * @return the backupReason
     */
    public BackupSessionEventReason getBackupReason() {
        return this.backupReason;
    }

    /**
     * @return the restoreReason
     */
    public RestoreSessionEventReason getRestoreReason() {
        return this.restoreReason;
    }
    
    
}
