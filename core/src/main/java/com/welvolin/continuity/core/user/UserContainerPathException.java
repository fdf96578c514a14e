package com.welvolin.continuity.core.user;

public class UserContainerPathException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UserContainerPathException() {
        super();
    }

    public UserContainerPathException(String message) {
        super(message);
    }

    public UserContainerPathException(String message, Throwable cause) {
        super(message, cause);
    }

    public UserContainerPathException(Throwable cause) {
        super(cause);
    }
}
