package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: Unauthorised.
 */
public class Unauthorised extends ClientException {

    private static final long serialVersionUID = 1L;

    public Unauthorised(String message) {
        super(message);
    }
}
