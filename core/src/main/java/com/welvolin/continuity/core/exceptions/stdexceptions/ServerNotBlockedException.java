package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: ServerNotBlocked.
 */
public class ServerNotBlockedException extends StandardException {

    private static final long serialVersionUID = 1L;

    public ServerNotBlockedException(String message) {
        super(message);
    }
}
