package com.welvolin.continuity.controlcenter.exception;

/**
 * An agent installation package could not be built.
 */
public class PackagerException extends Exception {

    private static final long serialVersionUID = 1L;

    public PackagerException() {
        super();
    }

    public PackagerException(String message, Throwable cause) {
        super(message, cause);
    }

    public PackagerException(String message) {
        super(message);
    }

    public PackagerException(Throwable cause) {
        super(cause);
    }
}
