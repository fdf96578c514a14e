package com.welvolin.continuity.agent.dao.exceptions;

public class CheckpointPLDaoException extends DaoException
{
	public CheckpointPLDaoException(String message)
	{
		super(message);
	}

	public CheckpointPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
