package com.welvolin.continuity.server.brs.exceptions.stdexceptions;

import com.welvolin.continuity.server.brs.exceptions.StandardException;

/**
 * Thrown when a file store itemization fails.
 */
public class UserDataStoreException extends StandardException {
	public UserDataStoreException(String message) {
		// Exception with custom message only.
		super(message);
	}
	
	public UserDataStoreException(Exception x) {
		// Exception with enclosed exception only.
		super(x.getMessage());
		// The message is copied from x. A null x fails at getMessage before the cause is set.
		super.initCause(x);
	}
}
