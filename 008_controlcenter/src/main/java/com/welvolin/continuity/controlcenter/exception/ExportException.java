package com.welvolin.continuity.controlcenter.exception;

/**
 * Data could not be exported to a file.
 */
public class ExportException extends Exception {

    private static final long serialVersionUID = 1L;

    public ExportException() {
        super();
    }

    public ExportException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExportException(String message) {
        super(message);
    }

    public ExportException(Throwable cause) {
        super(cause);
    }
}
