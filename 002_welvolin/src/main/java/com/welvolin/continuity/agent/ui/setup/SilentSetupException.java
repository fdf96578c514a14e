package com.welvolin.continuity.agent.ui.setup;

/**
 * Exception thrown when a silent setup cannot complete all of the tasks involved with setup.
 * If it is thrown the user needs to manually run setup
 */
public class SilentSetupException extends RuntimeException {

    /**
     * No-arg constructor.
     */
    public SilentSetupException() {
    }

    /**
     * Delegate constructor.
     * @param message exception message.
     * @param cause Exception cause.
     */
    public SilentSetupException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor used to reconstruct exception from a message.
     * @param message exception message.
     */
    public SilentSetupException(String message) {
        super(message);
    }

    /**
     * Exception with the cause set from parent, may result in convoluted message.
     * @param cause Exception cause.
     */
    public SilentSetupException(Throwable cause) {
        // Throwable sets the message to cause.toString(), so it includes the cause's class name,
        // or is null when cause is null.
        super(cause);
    }
}
