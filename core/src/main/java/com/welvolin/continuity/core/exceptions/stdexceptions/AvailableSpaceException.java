package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: AvailableSpace.
 */
public class AvailableSpaceException extends StandardException {

    private static final long serialVersionUID = 1L;

    public AvailableSpaceException(String message) {
        super(message);
    }
}
