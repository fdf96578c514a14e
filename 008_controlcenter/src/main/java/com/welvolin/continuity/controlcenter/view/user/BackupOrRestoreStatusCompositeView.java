/*
 * Immutable holder pairing a backup status view with a restore status view for one table cell;
 * BackupOrRestoreStatusTableCellRenderer picks one according to the table's mode.
 */
package com.welvolin.continuity.controlcenter.view.user;

/**
 * Composite view for showing the "Status" cell
 */
public class BackupOrRestoreStatusCompositeView {
    private final BackupStatusCompositeView backupStatus;
    private final RestoreStatusCompositeView restoreStatus;
    
    /**
     * Arguments are stored without checks, so either may be null.
     */
    public BackupOrRestoreStatusCompositeView(BackupStatusCompositeView backupStatus,
            RestoreStatusCompositeView restoreStatus){
        this.backupStatus = backupStatus;
        this.restoreStatus = restoreStatus;
    }

    /**
     * @return the backupStatus
     */
    public BackupStatusCompositeView getBackupStatus() {
        return this.backupStatus;
    }

    /**
     * @return the restoreStatus
     */
    public RestoreStatusCompositeView getRestoreStatus() {
        return this.restoreStatus;
    }
}
