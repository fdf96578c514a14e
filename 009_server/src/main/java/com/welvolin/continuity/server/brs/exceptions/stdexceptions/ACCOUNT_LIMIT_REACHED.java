package com.welvolin.continuity.server.brs.exceptions.stdexceptions;

/**
 * Thrown when the Account Limit will be exceeded if the operation commences.
 */
public class ACCOUNT_LIMIT_REACHED extends QuotaManagerException {
	/**
	 * Fixed so serialized instances stay readable; changing it breaks older ones.
	 */
	private static final long serialVersionUID = 3257005471029082417L;

	/**
	 * Generic exception with custom message.
	 * 
	 * @param message
	 *            exception message
	 */
	public ACCOUNT_LIMIT_REACHED(String message) {
		super(message);
	}
}
