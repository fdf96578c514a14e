/*
 * Unchecked exception for when the agent connection must be paired again; as a RuntimeException,
 * callers need not declare it, and each constructor just passes through.
 */
package com.welvolin.continuity.agent.util;

/**
 * Signals that the agent connection needs to be re-paired.
 */
public class RePairAgentConnectionException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RePairAgentConnectionException() {
		super();
	}

	public RePairAgentConnectionException(String message, Throwable cause) {
		super(message, cause);
	}

	public RePairAgentConnectionException(String message) {
		super(message);
	}

	public RePairAgentConnectionException(Throwable cause) {
		super(cause);
	}

}
