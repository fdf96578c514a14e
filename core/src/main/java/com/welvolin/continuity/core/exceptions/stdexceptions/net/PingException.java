package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: Ping.
 */
public class PingException extends ClientException {

    private static final long serialVersionUID = 1L;

    public PingException(String message) {
        super(message);
    }

    public PingException(String message, Throwable cause) {
        super(message, cause);
    }
}
