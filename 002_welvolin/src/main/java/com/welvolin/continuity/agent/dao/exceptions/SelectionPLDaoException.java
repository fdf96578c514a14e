package com.welvolin.continuity.agent.dao.exceptions;

public class SelectionPLDaoException extends DaoException
{
	public SelectionPLDaoException(String message)
	{
		super(message);
	}

	public SelectionPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
