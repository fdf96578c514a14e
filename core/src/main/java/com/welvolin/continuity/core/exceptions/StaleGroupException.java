package com.welvolin.continuity.core.exceptions;

/**
 * The group an operation works on no longer exists.
 */
public class StaleGroupException extends StandardException {

    private static final long serialVersionUID = 1L;

    public StaleGroupException() {
        super();
    }

    public StaleGroupException(String message) {
        super(message);
    }
}
