package com.welvolin.continuity.agent.dao.exceptions;

public class PropertiesPLDaoException extends DaoException
{
	public PropertiesPLDaoException(String message)
	{
		super(message);
	}

	public PropertiesPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
