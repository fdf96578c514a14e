/*
 * Checked exception that only wraps another throwable as its cause.
 */
package com.welvolin.continuity.server.util.win;

public class VersionException extends Exception {

	public VersionException(Throwable cause) {
		super(cause);
	}
}
