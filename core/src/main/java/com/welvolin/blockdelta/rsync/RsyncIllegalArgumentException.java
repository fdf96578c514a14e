/*
 * Unchecked argument error; Patch throws it on an unknown delta command byte, reported in the
 * message.
 */
package com.welvolin.blockdelta.rsync;

public class RsyncIllegalArgumentException extends IllegalArgumentException{

	private static final long serialVersionUID = 1L;


	public RsyncIllegalArgumentException(String message, Throwable cause) {
		super(message, cause);
	}

	public RsyncIllegalArgumentException(String message) {
		super(message);
	}

}
