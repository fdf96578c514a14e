package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: MaximumServerSessionsReached.
 */
public class MaximumServerSessionsReached extends StandardException {

    private static final long serialVersionUID = 1L;

    public MaximumServerSessionsReached(String message) {
        super(message);
    }
}
