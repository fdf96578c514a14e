package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Thrown when an operation that needs an idle server finds agent sessions still active.
 */
public class ActiveAgentSessionsExistException extends StandardException {

    private static final long serialVersionUID = 1L;

    /** The message already names the number of active sessions, which is passed alongside. */
    public ActiveAgentSessionsExistException(String message, long activeSessions) {
        super(message);
    }
}
