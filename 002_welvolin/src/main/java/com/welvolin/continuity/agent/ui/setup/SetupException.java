package com.welvolin.continuity.agent.ui.setup;

/**
 * A setup task failed.
 */
public class SetupException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SetupException() {
        super();
    }

    public SetupException(String message) {
        super(message);
    }

    public SetupException(Throwable cause) {
        super(cause);
    }

    public SetupException(String message, Throwable cause) {
        super(message, cause);
    }
}
