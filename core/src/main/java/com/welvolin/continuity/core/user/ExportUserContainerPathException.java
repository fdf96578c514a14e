package com.welvolin.continuity.core.user;

public class ExportUserContainerPathException extends UserContainerPathException {
    private static final long serialVersionUID = 1L;

    public ExportUserContainerPathException() {
        super();
    }

    public ExportUserContainerPathException(String message) {
        super(message);
    }

    public ExportUserContainerPathException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExportUserContainerPathException(Throwable cause) {
        super(cause);
    }
}
