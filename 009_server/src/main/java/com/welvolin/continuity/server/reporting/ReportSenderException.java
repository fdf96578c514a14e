/*
 * Unchecked exception type with the four standard RuntimeException constructors: none, message,
 * cause, or both.
 */
package com.welvolin.continuity.server.reporting;

public class ReportSenderException extends RuntimeException {

    public ReportSenderException() {
    }

    public ReportSenderException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReportSenderException(String message) {
        super(message);
    }

    public ReportSenderException(Throwable cause) {
        super(cause);
    }
}
