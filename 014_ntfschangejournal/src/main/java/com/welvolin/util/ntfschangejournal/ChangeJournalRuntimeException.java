/*
 * Unchecked counterpart of ChangeJournalException, with the same message-only and
 * message-plus-cause constructors.
 */
package com.welvolin.util.ntfschangejournal;

public class ChangeJournalRuntimeException extends RuntimeException {
	private final static long serialVersionUID = 1L;

	public ChangeJournalRuntimeException(String msg) {
		super(msg);
	}

	public ChangeJournalRuntimeException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
