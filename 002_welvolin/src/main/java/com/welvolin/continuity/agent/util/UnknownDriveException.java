/*
 * Thrown when a file's drive cannot be matched to a known drive. It extends Throwable directly,
 * not Exception, so a catch of Exception will not catch it.
 */
package com.welvolin.continuity.agent.util;

/**
 * An exception thrown if a file's drive letter cannot be resolved. 
 */
public class UnknownDriveException extends Throwable {

    public UnknownDriveException() {
    }

    public UnknownDriveException(String message) {
        super(message);
    }

    public UnknownDriveException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnknownDriveException(Throwable cause) {
        super(cause);
    }

    public UnknownDriveException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
