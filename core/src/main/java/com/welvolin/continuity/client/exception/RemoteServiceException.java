package com.welvolin.continuity.client.exception;

/**
 * A failure reported by a remote service, carrying the server's own message.
 */
public class RemoteServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RemoteServiceException(String message) {
        super(message);
    }
}
