package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: IncompatibleVersion.
 */
public class IncompatibleVersionException extends ClientException {

    private static final long serialVersionUID = 1L;

    public IncompatibleVersionException(String message) {
        super(message);
    }
}
