/*
 * Unchecked session-limit exception that carries only a message, never a cause.
 */
package com.welvolin.continuity.server.brs.exceptions.stdexceptions;

public class BRSMaximumServerSessionsReached extends MaximumSessionsReached {
	public BRSMaximumServerSessionsReached(String msg) {
		super(msg);
	}
}
