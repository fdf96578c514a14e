package com.welvolin.continuity.agent.keymanagement;

/**
 * The user key does not open the key ring.
 */
public class InvalidKeyException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidKeyException() {
        super();
    }

    public InvalidKeyException(String message) {
        super(message);
    }

    public InvalidKeyException(Throwable cause) {
        super(cause);
    }

    public InvalidKeyException(String message, Throwable cause) {
        super(message, cause);
    }
}
