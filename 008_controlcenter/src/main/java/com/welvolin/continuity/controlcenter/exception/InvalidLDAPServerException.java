/*
 * Exception signalling an LDAP server judged invalid, built on StandardException; each constructor
 * forwards message and cause unchanged, so handling and logging follow that base class.
 */
package com.welvolin.continuity.controlcenter.exception;

import com.welvolin.continuity.core.exceptions.StandardException;

public class InvalidLDAPServerException extends StandardException {

	private static final long serialVersionUID = -586188410043614539L;

	public InvalidLDAPServerException() {
		super();
	}

	public InvalidLDAPServerException(String message) {
		super(message);
	}

	public InvalidLDAPServerException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidLDAPServerException(Throwable cause) {
		super(cause);
	}
}
