package com.welvolin.continuity.server.brs.exceptions;

/**
 * Unchecked failure of the system beneath the backup store (file system, class loading).
 */
public class SystemException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public SystemException()
	{
	}

	public SystemException(String message)
	{
		super(message);
	}

	public SystemException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public SystemException(Throwable cause)
	{
		super(cause);
	}
}
