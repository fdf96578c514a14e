/*
 * Unchecked exception with a message and optional cause; unlike RsyncIOException, callers need not
 * declare or catch it.
 */
package com.welvolin.blockdelta.rsync;

public class RsyncRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RsyncRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public RsyncRuntimeException(String message) {
		super(message);
	}


}
