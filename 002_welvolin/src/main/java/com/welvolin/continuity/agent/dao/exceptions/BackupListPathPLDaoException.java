package com.welvolin.continuity.agent.dao.exceptions;

public class BackupListPathPLDaoException extends DaoException
{
	public BackupListPathPLDaoException(String message)
	{
		super(message);
	}

	public BackupListPathPLDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
