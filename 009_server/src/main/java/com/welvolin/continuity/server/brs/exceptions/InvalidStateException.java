package com.welvolin.continuity.server.brs.exceptions;

/**
 * Thrown when an object is not in the state an operation needs.
 */
public class InvalidStateException extends StandardException
{
	private static final long serialVersionUID = 1L;

	public InvalidStateException(String message)
	{
		super(message);
	}
}
