package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: AccountIsNotPairedToServer.
 */
public class AccountIsNotPairedToServerException extends ClientException {

    private static final long serialVersionUID = 1L;

    public AccountIsNotPairedToServerException(String message) {
        super(message);
    }
}
