package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Failure: KeyServiceCheckout.
 */
public class KeyServiceCheckoutException extends KeyServiceException {

    private static final long serialVersionUID = 1L;

    public KeyServiceCheckoutException(String message) {
        super(message);
    }

    public KeyServiceCheckoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
