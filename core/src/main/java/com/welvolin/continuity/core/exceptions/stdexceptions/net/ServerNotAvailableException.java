package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: ServerNotAvailable.
 */
public class ServerNotAvailableException extends ClientException {

    private static final long serialVersionUID = 1L;

    public ServerNotAvailableException(String message) {
        super(message);
    }

    public ServerNotAvailableException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServerNotAvailableException(Throwable cause) {
        super(cause);
    }
}
