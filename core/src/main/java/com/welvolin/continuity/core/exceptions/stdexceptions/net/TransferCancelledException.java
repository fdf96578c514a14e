package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: TransferCancelled.
 */
public class TransferCancelledException extends ClientException {

    private static final long serialVersionUID = 1L;

    public TransferCancelledException(String message) {
        super(message);
    }
}
