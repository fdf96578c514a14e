/*
 * Signals that a policy document could not be validated or written to a destination; each
 * constructor only passes its message and cause to StandardException.
 */
package com.welvolin.continuity.agent.policy.destination;

import com.welvolin.continuity.core.exceptions.StandardException;

public class DestinationException extends StandardException {
	private static final long serialVersionUID = -5341104741697923049L;

	public DestinationException() {
		super();
	}
	
	public DestinationException(String message) {
		super(message);
	}
	
	public DestinationException(Throwable cause) {
		super(cause);
	}
	
	public DestinationException(String message, Throwable cause) {
		super(message, cause);
	}
}
