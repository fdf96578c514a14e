package com.welvolin.continuity.agent.dao.exceptions;

public class ReportFilesPLDaoException extends DaoException
{
	public ReportFilesPLDaoException(String message)
	{
		super(message);
	}

	public ReportFilesPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
