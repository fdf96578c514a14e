package com.welvolin.continuity.core.exceptions.stdexceptions.net;

import java.io.IOException;

/**
 * Failure of the client/server protocol: RequestFailed.
 */
public class RequestFailedException extends IOException {

    private static final long serialVersionUID = 1L;

    public RequestFailedException(String message) {
        super(message);
    }

    public RequestFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public RequestFailedException(Throwable cause) {
        super(cause);
    }
}
