/*
 * Unchecked exception for agent update failures; callers need not declare it, and each constructor
 * passes its arguments straight to RuntimeException.
 */
package com.welvolin.continuity.controlcenter.exception;

public class AgentUpdateException extends RuntimeException 
{
	private static final long serialVersionUID = 1L;

	public AgentUpdateException()
	{
		super();
	}

	public AgentUpdateException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public AgentUpdateException(String message)
	{
		super(message);
	}

	public AgentUpdateException(Throwable cause)
	{
		super(cause);
	}
}
