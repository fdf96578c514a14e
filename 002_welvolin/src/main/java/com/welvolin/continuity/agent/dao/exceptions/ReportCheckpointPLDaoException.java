package com.welvolin.continuity.agent.dao.exceptions;

public class ReportCheckpointPLDaoException extends DaoException
{
	public ReportCheckpointPLDaoException(String message)
	{
		super(message);
	}

	public ReportCheckpointPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
