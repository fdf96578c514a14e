package com.welvolin.continuity.agent.dao.exceptions;

public class RestoreSetPLDaoException extends DaoException
{
	public RestoreSetPLDaoException(String message)
	{
		super(message);
	}

	public RestoreSetPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
