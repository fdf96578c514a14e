package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: ServerBlocked.
 */
public class ServerBlockedException extends StandardException {

    private static final long serialVersionUID = 1L;

    public ServerBlockedException(String message) {
        super(message);
    }
}
