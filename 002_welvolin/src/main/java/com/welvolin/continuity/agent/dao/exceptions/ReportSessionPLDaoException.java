package com.welvolin.continuity.agent.dao.exceptions;

public class ReportSessionPLDaoException extends DaoException
{
	public ReportSessionPLDaoException(String message)
	{
		super(message);
	}

	public ReportSessionPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
