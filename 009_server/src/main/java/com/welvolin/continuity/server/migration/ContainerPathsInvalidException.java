package com.welvolin.continuity.server.migration;

/**
 * Signals that folder paths could not be brought to a consistent state: a duplicate path, or
 * shortcuts left after migration.
 */
public class ContainerPathsInvalidException extends ReverseShortcutPathDataMigratorException {

    /**
     * Construct an exception with the specified message.
     * 
     * @param message The exception message.
     */
    public ContainerPathsInvalidException(String message) {
        super(message);
    }

    /**
     * Construct an exception with the specified message and cause.
     * 
     * @param message The message.
     * @param cause The exception cause.
     */
    public ContainerPathsInvalidException(String message, Throwable cause) {
        super(message, cause);
    }
}
