/*
 * Signals content failures, such as the rejected offsets, failed repositioning or short data that
 * the slicing views' limit methods report, optionally wrapping a cause.
 */
package com.welvolin.blockdelta.rsync.content;

import com.welvolin.blockdelta.rsync.RsyncIOException;

public class RsyncContentIOException extends RsyncIOException {

	private static final long serialVersionUID = 1L;

	public RsyncContentIOException(String message, Throwable cause) {
		super(message, cause);
	}

	public RsyncContentIOException(String message) {
		super(message);
	}

}
