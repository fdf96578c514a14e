package com.welvolin.continuity.server.brs.exceptions.stdexceptions;

/**
 * Thrown when the maximum number of download sessions has been reached.
 */
public class DownloadMaximumSessionsReached extends MaximumSessionsReached {
	/**
	 * Generic exception with no message.
	 */
	public DownloadMaximumSessionsReached() {
		// Unchecked like its base. Catch MaximumSessionsReached to handle any session limit.
		super();
	}

	/**
	 * Generic exception with custom message.
	 * 
	 * @param message
	 *            exception message
	 */
	public DownloadMaximumSessionsReached(String message) {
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
	public DownloadMaximumSessionsReached(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Generic exception with no message and with exception to encapsulate.
	 * 
	 * @param cause
	 *            exception to be encapsulated
	 */
	public DownloadMaximumSessionsReached(Throwable cause) {
		// The message comes from cause.toString(), or stays null when cause is null.
		super(cause);
	}
}
