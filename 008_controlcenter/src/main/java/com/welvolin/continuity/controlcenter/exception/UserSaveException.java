package com.welvolin.continuity.controlcenter.exception;

/**
 * A user could not be saved as edited.
 */
public class UserSaveException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserSaveException() {
        super();
    }

    public UserSaveException(String message, Throwable cause) {
        super(message, cause);
    }

    public UserSaveException(String message) {
        super(message);
    }

    public UserSaveException(Throwable cause) {
        super(cause);
    }
}
