package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: AccountIsUnPaired.
 */
public class AccountIsUnPairedException extends ClientException {

    private static final long serialVersionUID = 1L;

    public AccountIsUnPairedException(String message) {
        super(message);
    }
}
