package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: BackupRunning.
 */
public class BackupRunningException extends StandardException {

    private static final long serialVersionUID = 1L;

    public BackupRunningException(String message) {
        super(message);
    }
}
