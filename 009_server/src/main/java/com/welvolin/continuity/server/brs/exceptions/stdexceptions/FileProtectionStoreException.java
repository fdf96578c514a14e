package com.welvolin.continuity.server.brs.exceptions.stdexceptions;

import com.welvolin.continuity.server.brs.exceptions.StandardException;

/**
 * Thrown when a File Protection Store operation fails.
 */
public class FileProtectionStoreException extends StandardException {
	/**
	 * Generic exception with custom message.
	 * 
	 * @param message exception message
	 */
	public FileProtectionStoreException(String message) {
		super(message);
	}
	
	/**
	 * Exception with enclosed exception only.
	 */
	public FileProtectionStoreException(Exception x) {
		super(x.getMessage());
		// initCause throws IllegalStateException if a cause is already set, so super(String) must
		// set none.
		super.initCause(x);
	}
	
	/**
	 * Generic exception with custom message and exception to encapsulate.
	 * 
	 * @param message exception message
	 * @param cause exception to be encapsulated
	 */
	public FileProtectionStoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
