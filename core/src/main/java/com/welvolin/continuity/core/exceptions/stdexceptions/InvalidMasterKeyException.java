package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Failure: InvalidMasterKey.
 */
public class InvalidMasterKeyException extends KeyServiceException {

    private static final long serialVersionUID = 1L;

    public InvalidMasterKeyException(String message) {
        super(message);
    }
}
