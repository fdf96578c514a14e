package com.welvolin.continuity.agent.policy.source;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * A policy could not be read from its source.
 */
public class SourceException extends StandardException {

    private static final long serialVersionUID = 1L;

    public SourceException() {
        super();
    }

    public SourceException(String message) {
        super(message);
    }

    public SourceException(Throwable cause) {
        super(cause);
    }

    public SourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
