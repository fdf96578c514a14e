package com.welvolin.continuity.agent.process;

/**
 * A process could not be executed.
 */
public class ProcessExecutionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProcessExecutionException() {
        super();
    }

    public ProcessExecutionException(String message) {
        super(message);
    }

    public ProcessExecutionException(Throwable cause) {
        super(cause);
    }

    public ProcessExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
