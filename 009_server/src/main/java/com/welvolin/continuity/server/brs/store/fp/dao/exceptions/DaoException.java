package com.welvolin.continuity.server.brs.store.fp.dao.exceptions;

/**
 * Base of the backup store's DAO exceptions: each DAO wraps the SQL or runtime failure with its message.
 */
public class DaoException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DaoException(String message)
	{
		super(message);
	}

	public DaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
