package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Thrown when the estimated backup does not fit into the space left in the user's account.
 */
public class AccountSizeInsufficientException extends StandardException {

    private static final long serialVersionUID = 1L;

    public AccountSizeInsufficientException(String message, long accountSize, long accountSizeAvailable,
            long estimatedBackupSize, long queueSize) {
        super(message + " (account size: " + accountSize + ", available: " + accountSizeAvailable
                + ", estimated backup: " + estimatedBackupSize + ", queued: " + queueSize + ")");
    }
}
