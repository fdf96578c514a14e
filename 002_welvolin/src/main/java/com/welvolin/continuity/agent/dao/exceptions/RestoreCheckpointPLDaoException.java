package com.welvolin.continuity.agent.dao.exceptions;

public class RestoreCheckpointPLDaoException extends DaoException
{
	public RestoreCheckpointPLDaoException(String message)
	{
		super(message);
	}

	public RestoreCheckpointPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
