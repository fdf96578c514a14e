package com.welvolin.continuity.server.brs.exceptions.stdexceptions;

import com.welvolin.continuity.server.brs.exceptions.StandardException;

/**
 * Thrown when an object operation fails.
 */
public class FileProtectionObjectException extends StandardException {
	private static final long serialVersionUID = 3258130267196504377L;

	public FileProtectionObjectException(String message) {
		// Exception with custom message only.
		super(message);
	}

	public FileProtectionObjectException(Exception x) {
		// Exception with enclosed exception only.
		super(x.getMessage());
		// The message is copied from x. A null x throws NullPointerException before initCause
		// runs.
		super.initCause(x);
	}
}
