/*
 * Exception for group management failures, built on the project's StandardException; each
 * constructor forwards its message and cause unchanged, so handling follows that base class.
 */
package com.welvolin.continuity.controlcenter.exception;

import com.welvolin.continuity.core.exceptions.StandardException;

public class GroupManagementException extends StandardException {
	
	private static final long serialVersionUID = -586188410043614539L;

	public GroupManagementException() {
		super();
	}

	public GroupManagementException(String message) {
		super(message);
	}

	public GroupManagementException(String message, Throwable cause) {
		super(message,cause);
	}

	public GroupManagementException(Throwable cause) {
		super(cause);
	}
}
