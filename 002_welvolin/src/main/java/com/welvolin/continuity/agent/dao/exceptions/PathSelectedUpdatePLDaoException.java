package com.welvolin.continuity.agent.dao.exceptions;

public class PathSelectedUpdatePLDaoException extends DaoException
{
	public PathSelectedUpdatePLDaoException(String message)
	{
		super(message);
	}

	public PathSelectedUpdatePLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
