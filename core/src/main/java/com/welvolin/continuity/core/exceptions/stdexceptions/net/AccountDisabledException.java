package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: AccountDisabled.
 */
public class AccountDisabledException extends ClientException {

    private static final long serialVersionUID = 1L;

    public AccountDisabledException(String message) {
        super(message);
    }
}
