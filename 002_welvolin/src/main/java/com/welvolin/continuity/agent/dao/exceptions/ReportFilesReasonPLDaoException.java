package com.welvolin.continuity.agent.dao.exceptions;

public class ReportFilesReasonPLDaoException extends DaoException
{
	public ReportFilesReasonPLDaoException(String message)
	{
		super(message);
	}

	public ReportFilesReasonPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
