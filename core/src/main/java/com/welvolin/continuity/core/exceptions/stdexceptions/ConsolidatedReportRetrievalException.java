package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: ConsolidatedReportRetrieval.
 */
public class ConsolidatedReportRetrievalException extends StandardException {

    private static final long serialVersionUID = 1L;

    public ConsolidatedReportRetrievalException(Throwable cause) {
        super(cause);
    }
}
