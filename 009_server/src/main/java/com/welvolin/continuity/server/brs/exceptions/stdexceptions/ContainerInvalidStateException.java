package com.welvolin.continuity.server.brs.exceptions.stdexceptions;

/**
 * Thrown when a container is in the wrong state for an operation.
 */
public class ContainerInvalidStateException extends FileProtectionStoreException {
	/**
	 * Generic exception with custom message.
	 * 
	 * @param message
	 *            exception message
	 */
	public ContainerInvalidStateException(String message) {
		// Also a FileProtectionStoreException, so store-failure handlers catch this too.
		super(message);
	}

	/**
	 * Generic exception with custom message and exception to encapsulate.
	 * 
	 * @param message
	 *            exception message
	 * @param cause
	 *            exception to be encapsulated
	 */
	public ContainerInvalidStateException(String message, Throwable cause) {
		super(message, cause);
	}
}
