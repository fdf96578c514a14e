package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.shared.BackupFileHeader;

/**
 * Told of each file of a {@link RestoreFilesDelegate} restore: restored, or skipped because it
 * failed (the restore goes on with the next file).
 */
public interface RestoreNotificationListener {

    void fileSkipped(BackupFileHeader fileHeader, Throwable e);

    void fileSucceeded(BackupFileHeader fileHeader);
}
