package com.welvolin.continuity.agent.dao.exceptions;

public class RestoreListPLDaoException extends DaoException
{
	public RestoreListPLDaoException(String message)
	{
		super(message);
	}

	public RestoreListPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
