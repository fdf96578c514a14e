package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: IncorrectChecksum.
 */
public class IncorrectChecksumException extends ClientException {

    private static final long serialVersionUID = 1L;

    public IncorrectChecksumException(String message) {
        super(message);
    }
}
