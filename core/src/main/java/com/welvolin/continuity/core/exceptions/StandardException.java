package com.welvolin.continuity.core.exceptions;

/**
 * Base of the project exceptions; unchecked, so service and DAO failures pass through interfaces that do not declare them.
 */
public class StandardException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public StandardException() {
        super();
    }

    public StandardException(String message) {
        super(message);
    }

    public StandardException(String message, Throwable cause) {
        super(message, cause);
    }

    public StandardException(Throwable cause) {
        super(cause);
    }
}
