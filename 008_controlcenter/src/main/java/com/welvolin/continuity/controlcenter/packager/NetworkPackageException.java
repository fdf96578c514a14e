/*
 * Checked exception whose constructors pass their message, cause and flags to Exception unchanged.
 */
package com.welvolin.continuity.controlcenter.packager;

public class NetworkPackageException extends Exception {

    public NetworkPackageException() {
        super();
    }

    public NetworkPackageException(String message) {
        super(message);
    }

    public NetworkPackageException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkPackageException(Throwable cause) {
        super(cause);
    }

    /**
     * enableSuppression and writableStackTrace let a caller turn off suppressed exceptions and
     * stack trace capture.
     */
    public NetworkPackageException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
