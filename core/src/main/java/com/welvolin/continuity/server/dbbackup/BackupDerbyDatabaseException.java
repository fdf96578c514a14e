package com.welvolin.continuity.server.dbbackup;

import com.welvolin.continuity.core.exceptions.stdexceptions.ServerNotBlockedException;

/**
 * The hot copy of the server and user databases failed.
 */
public class BackupDerbyDatabaseException extends Exception {

    private static final long serialVersionUID = 1L;

    public BackupDerbyDatabaseException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    /** The copy did not run because the server's connections were not blocked. */
    public boolean isServerNotBlockedError() {
        return getCause() instanceof ServerNotBlockedException;
    }
}
