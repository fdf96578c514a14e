package com.welvolin.continuity.agent.dao.exceptions;

public class MaxCheckpointIDDaoException extends DaoException
{
	public MaxCheckpointIDDaoException(String message)
	{
		super(message);
	}

	public MaxCheckpointIDDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
