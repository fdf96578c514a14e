package com.welvolin.continuity.server.dbbackup;

/**
 * Thrown when the hot copy of the server and user databases cannot run or fails.
 */
public class BackupDerbyDatabaseException extends Exception
{
	private static final long serialVersionUID = 1L;

	public BackupDerbyDatabaseException(Throwable cause)
	{
		super(cause.getMessage(), cause);
	}
}
