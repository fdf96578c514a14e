package com.welvolin.util.mapimonitor.integration.outlook;

/**
 * Unchecked, so callbacks can throw it freely. register() logs it as a warning rather than an
 * error.
 */
public class MapiDLLRegistrationException extends RuntimeException {

	public MapiDLLRegistrationException() {
	}

	public MapiDLLRegistrationException(String message, Throwable cause) {
		super(message, cause);
	}

	public MapiDLLRegistrationException(String message) {
		super(message);
	}

	public MapiDLLRegistrationException(Throwable cause) {
		super(cause);
	}
 
}
