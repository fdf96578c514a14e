package com.welvolin.continuity.agent.net;

import com.welvolin.continuity.core.net.shared.BackupFileHeader;

/**
 * Consulted per file, with only that file's BackupFileHeader to decide on.
 */
public interface ResumeTransferPolicy {

    /**
     * Determines whether the file wants to resume or restart.
     */
    boolean resumable(BackupFileHeader fileHeader);
}
