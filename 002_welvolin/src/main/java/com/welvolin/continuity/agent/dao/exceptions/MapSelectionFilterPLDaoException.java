package com.welvolin.continuity.agent.dao.exceptions;

public class MapSelectionFilterPLDaoException extends DaoException
{
	public MapSelectionFilterPLDaoException(String message)
	{
		super(message);
	}

	public MapSelectionFilterPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
