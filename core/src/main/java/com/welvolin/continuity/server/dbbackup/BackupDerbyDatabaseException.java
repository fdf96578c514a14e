package com.welvolin.continuity.server.dbbackup;

/**
 * The hot copy of the server and user databases failed.
 */
public class BackupDerbyDatabaseException extends Exception {

    private static final long serialVersionUID = 1L;

    public BackupDerbyDatabaseException(Throwable cause) {
        super(cause);
    }
}
