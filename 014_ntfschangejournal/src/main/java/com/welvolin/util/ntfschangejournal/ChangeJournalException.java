/*
 * Checked exception raised by the journal facade, carrying a message and optionally the
 * lower-level cause.
 */
package com.welvolin.util.ntfschangejournal;

public class ChangeJournalException extends Exception {
	private final static long serialVersionUID = 1L;

	public ChangeJournalException(String msg) {
		super(msg);
	}

	public ChangeJournalException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
