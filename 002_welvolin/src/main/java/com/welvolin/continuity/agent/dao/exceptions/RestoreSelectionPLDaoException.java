package com.welvolin.continuity.agent.dao.exceptions;

public class RestoreSelectionPLDaoException extends DaoException
{
	public RestoreSelectionPLDaoException(String message)
	{
		super(message);
	}

	public RestoreSelectionPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
