package com.welvolin.continuity.agent.dao.exceptions;

public class FilterCompositionPLDaoException extends DaoException
{
	public FilterCompositionPLDaoException(String message)
	{
		super(message);
	}

	public FilterCompositionPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
