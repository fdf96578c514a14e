/*
 * Unchecked exception for failures while migrating shortcut folder paths. Its four constructors
 * pass the message and cause straight to RuntimeException, so callers need not declare it.
 */
package com.welvolin.continuity.server.migration;

public class ReverseShortcutPathDataMigratorException extends RuntimeException {

    public ReverseShortcutPathDataMigratorException() {
        super();
    }

    public ReverseShortcutPathDataMigratorException(String message) {
        super(message);
    }

    public ReverseShortcutPathDataMigratorException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReverseShortcutPathDataMigratorException(Throwable cause) {
        super(cause);
    }
}
