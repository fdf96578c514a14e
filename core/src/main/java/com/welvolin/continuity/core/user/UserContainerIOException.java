package com.welvolin.continuity.core.user;

public class UserContainerIOException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UserContainerIOException() {
        super();
    }

    public UserContainerIOException(String message) {
        super(message);
    }

    public UserContainerIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public UserContainerIOException(Throwable cause) {
        super(cause);
    }
}
