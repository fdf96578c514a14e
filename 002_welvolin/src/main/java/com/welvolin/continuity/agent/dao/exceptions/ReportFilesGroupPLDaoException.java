package com.welvolin.continuity.agent.dao.exceptions;

public class ReportFilesGroupPLDaoException extends DaoException
{
	public ReportFilesGroupPLDaoException(String message)
	{
		super(message);
	}

	public ReportFilesGroupPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
