package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: AccountStoreDoesNotExist.
 */
public class AccountStoreDoesNotExistException extends ClientException {

    private static final long serialVersionUID = 1L;

    public AccountStoreDoesNotExistException(String message) {
        super(message);
    }
}
