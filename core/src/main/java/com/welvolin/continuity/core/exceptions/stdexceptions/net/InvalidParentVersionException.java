package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: InvalidParentVersion.
 */
public class InvalidParentVersionException extends ClientException {

    private static final long serialVersionUID = 1L;

    public InvalidParentVersionException(String message) {
        super(message);
    }
}
