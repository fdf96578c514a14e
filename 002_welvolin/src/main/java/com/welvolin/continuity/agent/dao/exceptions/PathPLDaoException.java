package com.welvolin.continuity.agent.dao.exceptions;

public class PathPLDaoException extends DaoException
{
	public PathPLDaoException(String message)
	{
		super(message);
	}

	public PathPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
