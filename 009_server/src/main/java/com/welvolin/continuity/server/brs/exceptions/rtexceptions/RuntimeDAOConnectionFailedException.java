/*
 * SystemError subtype whose wrapping constructor supplies a fixed message, so callers pass only
 * the cause.
 */
package com.welvolin.continuity.server.brs.exceptions.rtexceptions;

import com.welvolin.continuity.server.brs.exceptions.SystemError;

public class RuntimeDAOConnectionFailedException extends SystemError
	{
	public RuntimeDAOConnectionFailedException()
		{
		super();
		}

	public RuntimeDAOConnectionFailedException(Throwable exception)
		{
		super("Error processing DAO connection", exception);
		}
	}
