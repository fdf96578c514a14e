package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: InvalidLength.
 */
public class InvalidLengthException extends ClientException {

    private static final long serialVersionUID = 1L;

    public InvalidLengthException(String message) {
        super(message);
    }
}
