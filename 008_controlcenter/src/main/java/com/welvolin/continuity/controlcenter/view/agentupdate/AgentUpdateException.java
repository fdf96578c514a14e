/*
 * Unchecked exception for agent update failures, with the four usual RuntimeException constructors
 * for message and cause.
 */
package com.welvolin.continuity.controlcenter.view.agentupdate;

public class AgentUpdateException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	public AgentUpdateException() {
		super();
	}

	public AgentUpdateException(String message, Throwable cause) {
		super(message, cause);
	}

	public AgentUpdateException(String message) {
		super(message);
	}

	public AgentUpdateException(Throwable cause) {
		super(cause);
	}

}
