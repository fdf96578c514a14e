package com.welvolin.continuity.server.brs.exceptions;

/**
 * Base of the backup store's exceptions; one of the project's standard exceptions.
 */
public class StandardException extends com.welvolin.continuity.core.exceptions.StandardException
{
	private static final long serialVersionUID = 1L;

	public StandardException(String message)
	{
		super(message);
	}

	public StandardException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
