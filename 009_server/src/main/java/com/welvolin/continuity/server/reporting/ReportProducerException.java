/*
 * Unchecked exception thrown by ReportProducer.produce when report production fails, carrying the
 * original error as its cause.
 */
package com.welvolin.continuity.server.reporting;

public class ReportProducerException extends RuntimeException {

    public ReportProducerException() {
    }

    public ReportProducerException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReportProducerException(String message) {
        super(message);
    }

    public ReportProducerException(Throwable cause) {
        super(cause);
    }
}
