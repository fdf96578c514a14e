package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Failure: KeyServiceCheckin.
 */
public class KeyServiceCheckinException extends KeyServiceException {

    private static final long serialVersionUID = 1L;

    public KeyServiceCheckinException(String message) {
        super(message);
    }

    public KeyServiceCheckinException(String message, Throwable cause) {
        super(message, cause);
    }
}
