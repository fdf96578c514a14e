package com.welvolin.continuity.agent.dao.exceptions;

/**
 * Base of the DAO exceptions: each DAO wraps the SQL or runtime failure with its message.
 */
public class DaoException extends Exception
{
	public DaoException(String message)
	{
		super(message);
	}

	public DaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
