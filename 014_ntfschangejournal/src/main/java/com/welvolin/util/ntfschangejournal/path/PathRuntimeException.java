/*
 * Unchecked exception for the path package, with message-only and message-plus-cause constructors.
 */
package com.welvolin.util.ntfschangejournal.path;

public class PathRuntimeException extends RuntimeException {
	private final static long serialVersionUID = 1L;

	public PathRuntimeException(String msg) {
		super(msg);
	}

	public PathRuntimeException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
