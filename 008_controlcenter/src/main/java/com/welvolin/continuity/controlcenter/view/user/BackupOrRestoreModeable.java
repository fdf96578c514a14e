package com.welvolin.continuity.controlcenter.view.user;

/**
 * Provides a flag mode to indicate the backup or restore state
 */
public interface BackupOrRestoreModeable {
    /**
     * Implemented by a table so the combined renderers can ask whether to show backup or restore
     * data.
     */
    boolean isBackupMode();
}
