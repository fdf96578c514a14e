package com.welvolin.continuity.agent.dao.exceptions;

public class FilterTypePLDaoException extends DaoException
{
	public FilterTypePLDaoException(String message)
	{
		super(message);
	}

	public FilterTypePLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
