package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Failure: QuotaSpace.
 */
public class QuotaSpaceException extends DiskSpaceException {

    private static final long serialVersionUID = 1L;

    public QuotaSpaceException(String message) {
        super(message);
    }
}
