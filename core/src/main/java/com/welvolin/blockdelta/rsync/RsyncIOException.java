/*
 * Checked I/O failure; Patch throws it when delta data runs short or a literal or copy fails.
 */
package com.welvolin.blockdelta.rsync;

import java.io.IOException;

public class RsyncIOException extends IOException {

	private static final long serialVersionUID = 1L;

	public RsyncIOException(String message, Throwable cause) {
		super(message, cause);
	}

	public RsyncIOException(String message) {
		super(message);
	}



}
