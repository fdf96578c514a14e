package com.welvolin.continuity.agent.keymanagement;

/**
 * The encryption keys could not be managed.
 */
public class KeyManagementException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public KeyManagementException() {
        super();
    }

    public KeyManagementException(String message) {
        super(message);
    }

    public KeyManagementException(Throwable cause) {
        super(cause);
    }

    public KeyManagementException(String message, Throwable cause) {
        super(message, cause);
    }
}
