/*
 * Checked exception that the snapshot service's methods declare, with constructors matching
 * Exception's message and cause forms.
 */
package com.welvolin.continuity.agent.service.vss;

public class VSSException extends Exception {

	private static final long serialVersionUID = 1L;

	public VSSException() {
		super();
	}

	public VSSException(String message, Throwable cause) {
		super(message, cause);
	}

	public VSSException(String message) {
		super(message);
	}

	public VSSException(Throwable cause) {
		super(cause);
	}

}
