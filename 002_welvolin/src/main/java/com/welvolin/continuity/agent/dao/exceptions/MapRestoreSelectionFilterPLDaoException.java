package com.welvolin.continuity.agent.dao.exceptions;

public class MapRestoreSelectionFilterPLDaoException extends DaoException
{
	public MapRestoreSelectionFilterPLDaoException(String message)
	{
		super(message);
	}

	public MapRestoreSelectionFilterPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
