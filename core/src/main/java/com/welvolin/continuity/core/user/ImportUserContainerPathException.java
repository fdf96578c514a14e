package com.welvolin.continuity.core.user;

public class ImportUserContainerPathException extends UserContainerPathException {
    private static final long serialVersionUID = 1L;

    public ImportUserContainerPathException() {
        super();
    }

    public ImportUserContainerPathException(String message) {
        super(message);
    }

    public ImportUserContainerPathException(String message, Throwable cause) {
        super(message, cause);
    }

    public ImportUserContainerPathException(Throwable cause) {
        super(cause);
    }
}
