package com.welvolin.continuity.server.brs.exceptions.stdexceptions;

import com.welvolin.continuity.server.brs.exceptions.StandardException;

/**
 * Thrown when a container operation fails.
 */
public class ContainerException extends StandardException {
	private static final long serialVersionUID = 3258697593721598261L;

	public ContainerException(String message) {
		// Exception with custom message only.
		super(message);
	}

	public ContainerException(Exception x) {
		// Exception with enclosed exception only.
		super(x.getMessage());
		// Throwable allows one initCause call. A null x fails earlier, at getMessage.
		super.initCause(x);
	}
}
