/*
 * Unchecked exception with a message only, so callers need not declare it.
 */
package com.welvolin.continuity.server.brs.exceptions.stdexceptions;

public class ServerUpgradeOccuringException extends RuntimeException {
	public ServerUpgradeOccuringException(String msg) {
		super(msg);
	}
}
