package com.welvolin.continuity.core.exceptions.errors;

/**
 * Unchecked wrapper of a failed data access transaction.
 */
public class DaoTransactionFailedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DaoTransactionFailedException(String message) {
        super(message);
    }

    public DaoTransactionFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
