package com.welvolin.continuity.server.brs.exceptions;

/**
 * Unchecked failure of the backup store's database connections and transactions.
 */
public class SystemError extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public SystemError()
	{
	}

	public SystemError(String message, Throwable cause)
	{
		super(message, cause);
	}
}
