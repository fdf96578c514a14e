package com.welvolin.continuity.agent.dao.exceptions;

public class FilterPLDaoException extends DaoException
{
	public FilterPLDaoException(String message)
	{
		super(message);
	}

	public FilterPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
