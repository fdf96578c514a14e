package com.welvolin.continuity.server.dbbackup;

import com.welvolin.continuity.core.exceptions.stdexceptions.ServerNotBlockedException;

/**
 * The hot copy needs a blocked server without active sessions.
 */
public class ServerIsNotBlockedException extends ServerNotBlockedException
{
	private static final long serialVersionUID = 1L;

	public ServerIsNotBlockedException()
	{
		super("The server must be blocked, with no active sessions, for the database backup.");
	}
}
