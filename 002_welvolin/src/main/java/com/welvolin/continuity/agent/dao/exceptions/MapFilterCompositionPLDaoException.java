package com.welvolin.continuity.agent.dao.exceptions;

public class MapFilterCompositionPLDaoException extends DaoException
{
	public MapFilterCompositionPLDaoException(String message)
	{
		super(message);
	}

	public MapFilterCompositionPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
