package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: AccountCleared.
 */
public class AccountClearedException extends ClientException {

    private static final long serialVersionUID = 1L;

    public AccountClearedException(String message) {
        super(message);
    }
}
