package com.welvolin.continuity.controlcenter.exception;

/**
 * A report could not be written as an Excel workbook.
 */
public class ExportExcelException extends ExportException {

    private static final long serialVersionUID = 1L;

    public ExportExcelException() {
        super();
    }

    public ExportExcelException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExportExcelException(String message) {
        super(message);
    }

    public ExportExcelException(Throwable cause) {
        super(cause);
    }
}
