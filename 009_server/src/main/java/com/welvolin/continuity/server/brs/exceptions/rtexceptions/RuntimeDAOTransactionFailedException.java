/*
 * SystemError subtype. The constructor that takes a cause pairs it with a fixed message, while the
 * default one passes neither.
 */
package com.welvolin.continuity.server.brs.exceptions.rtexceptions;

import com.welvolin.continuity.server.brs.exceptions.SystemError;

public class RuntimeDAOTransactionFailedException extends SystemError
	{
	public RuntimeDAOTransactionFailedException()
		{
		super();
		}

	public RuntimeDAOTransactionFailedException(Throwable exception)
		{
		super("Error processing DAO connection", exception);
		}
	}
