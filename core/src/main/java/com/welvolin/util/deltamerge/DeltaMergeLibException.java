package com.welvolin.util.deltamerge;

/**
 * A delta merge failed.
 */
public class DeltaMergeLibException extends Exception {

    private static final long serialVersionUID = 1L;

    public DeltaMergeLibException(String message) {
        super(message);
    }

    public DeltaMergeLibException(String message, Throwable cause) {
        super(message, cause);
    }
}
