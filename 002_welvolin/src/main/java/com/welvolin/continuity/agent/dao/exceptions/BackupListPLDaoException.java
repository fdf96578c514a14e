package com.welvolin.continuity.agent.dao.exceptions;

public class BackupListPLDaoException extends DaoException
{
	public BackupListPLDaoException(String message)
	{
		super(message);
	}

	public BackupListPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
