package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: OverwriteProhibited.
 */
public class OverwriteProhibitedException extends StandardException {

    private static final long serialVersionUID = 1L;

    public OverwriteProhibitedException(String message) {
        super(message);
    }
}
