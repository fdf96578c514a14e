package com.welvolin.continuity.server.brs.exceptions.stdexceptions;

import com.welvolin.continuity.server.brs.exceptions.StandardException;

/**
 * Thrown as foundation exceptions for the QuotaManager exceptions.
 */
public class QuotaManagerException extends StandardException {
	/**
	 * Base of ACCOUNT_LIMIT_REACHED; catching it covers every quota error.
	 */
	private static final long serialVersionUID = 3258126947120132659L;

	/**
	 * Generic exception with custom message.
	 * 
	 * @param message
	 *            exception message
	 */
	public QuotaManagerException(String message) {
		super(message);
	}
}
