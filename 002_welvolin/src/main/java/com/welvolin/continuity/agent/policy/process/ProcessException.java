package com.welvolin.continuity.agent.policy.process;

/**
 * A policy process failed.
 */
public class ProcessException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProcessException() {
        super();
    }

    public ProcessException(String message) {
        super(message);
    }

    public ProcessException(Throwable cause) {
        super(cause);
    }

    public ProcessException(String message, Throwable cause) {
        super(message, cause);
    }
}
