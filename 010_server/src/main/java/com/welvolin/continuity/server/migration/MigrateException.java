package com.welvolin.continuity.server.migration;

/**
 * Thrown when a data layout migration fails; it stops the chain of migrators and the server start.
 */
public class MigrateException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public MigrateException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
