package com.welvolin.continuity.core.exceptions.rtexceptions;

/**
 * Unchecked validation failure.
 */
public class ValidationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ValidationException() {
        super();
    }

    public ValidationException(String message) {
        super(message);
    }
}
