package com.welvolin.continuity.core.exceptions;

/**
 * Unchecked failure to read, write or reach a resource (file, licence store, DAO).
 */
public class ResourceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ResourceException(String message) {
        super(message);
    }

    public ResourceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResourceException(Throwable cause) {
        super(cause);
    }
}
