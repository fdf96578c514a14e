package com.welvolin.continuity.server.brs.exceptions.stdexceptions;

/**
 * Thrown when the number of concurrent sessions has been reached.
 */
public abstract class MaximumSessionsReached extends RuntimeException {
	/**
	 * Generic exception with no message.
	 */
	protected MaximumSessionsReached() {
		// These constructors are protected on an abstract RuntimeException, so only subclasses are
		// thrown and no throws clause is needed.
		super();
	}

	/**
	 * Generic exception with custom message.
	 * 
	 * @param message exception message
	 */
	protected MaximumSessionsReached(String message) {
		super(message);
	}

	/**
	 * Generic exception with custom message and exception to encapsulate.
	 * 
	 * @param message exception message
	 * @param cause exception to be encapsulated
	 */
	protected MaximumSessionsReached(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * Generic exception with no message and with exception to encapsulate.
	 * 
	 * @param cause exception to be encapsulated
	 */
	protected MaximumSessionsReached(Throwable cause) {
		// Throwable takes the message from cause.toString(), or leaves it null for a null cause.
		super(cause);
	}
}
