package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: IllegalFileVersion.
 */
public class IllegalFileVersionException extends ClientException {

    private static final long serialVersionUID = 1L;

    public IllegalFileVersionException(String message) {
        super(message);
    }
}
