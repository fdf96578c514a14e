package com.welvolin.continuity.agent.ui.setup;

/**
 * <p>Indicates that the server has not yet been configured.</p>
 */
public class ServerNotYetConfiguredException extends Exception {
    /** The serial version ID of this exception */
    private static final long serialVersionUID = 1L;
    
    /** Creates an instance with the default constructor */
    public ServerNotYetConfiguredException() {
        // This is a checked exception, unlike the ClientException-based setup failures, so callers
        // must catch or declare it.
        super();
    }
    
    /**
     * <p>Creates an instance with the supplied message.</p>
     * @param message The message describing the cause.
     */
    public ServerNotYetConfiguredException(final String message) {
        super(message);
    }
    
    /**
     * <p>Creates an instance with the supplied cause.</p>
     * @param cause The cause of the exception.
     */
    public ServerNotYetConfiguredException(final Throwable cause) {
        super(cause);
    }
    
    /**
     * <p>Creates an instance with the supplied message and cause.</p>
     * @param message The message describing the cause.
     * @param cause The cause of the exception.
     */
    public ServerNotYetConfiguredException(final String message, final Throwable cause) {
        // The cause stays chained, so its stack trace is reported alongside the message.
        super(message, cause);
    }
}
