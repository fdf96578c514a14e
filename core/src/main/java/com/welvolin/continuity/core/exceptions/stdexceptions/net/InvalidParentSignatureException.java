package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: InvalidParentSignature.
 */
public class InvalidParentSignatureException extends ClientException {

    private static final long serialVersionUID = 1L;

    public InvalidParentSignatureException(String message) {
        super(message);
    }
}
