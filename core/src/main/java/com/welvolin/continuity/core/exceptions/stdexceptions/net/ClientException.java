package com.welvolin.continuity.core.exceptions.stdexceptions.net;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure of the client/server protocol: Client.
 */
public class ClientException extends StandardException {

    private static final long serialVersionUID = 1L;

    public ClientException() {
        super();
    }

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public ClientException(Throwable cause) {
        super(cause);
    }
}
