package com.welvolin.continuity.core.user;

public class ExportUserContainersValidationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ExportUserContainersValidationException() {
        super();
    }

    public ExportUserContainersValidationException(String message) {
        super(message);
    }

    public ExportUserContainersValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExportUserContainersValidationException(Throwable cause) {
        super(cause);
    }
}
