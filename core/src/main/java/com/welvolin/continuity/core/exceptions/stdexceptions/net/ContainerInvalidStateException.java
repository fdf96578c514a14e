package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: ContainerInvalidState.
 */
public class ContainerInvalidStateException extends ClientException {

    private static final long serialVersionUID = 1L;

    public ContainerInvalidStateException(String message) {
        super(message);
    }
}
