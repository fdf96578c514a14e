package com.welvolin.continuity.controlcenter.exception;

/**
 * A file or program could not be opened with the desktop's application.
 */
public class LaunchException extends Exception {

    private static final long serialVersionUID = 1L;

    public LaunchException() {
        super();
    }

    public LaunchException(String message, Throwable cause) {
        super(message, cause);
    }

    public LaunchException(String message) {
        super(message);
    }

    public LaunchException(Throwable cause) {
        super(cause);
    }
}
