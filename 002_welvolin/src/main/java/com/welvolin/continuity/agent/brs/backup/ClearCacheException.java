/*
 * Checked exception thrown when clearing the cache fails, whether deleting table rows, renaming
 * the file store or deleting its directory, optionally wrapping the cause.
 */
package com.welvolin.continuity.agent.brs.backup;

public class ClearCacheException extends Exception {
	
	private static final long serialVersionUID = 6096804620621484495L;

	public ClearCacheException() {
		super();
	}

	public ClearCacheException(String message) {
		super(message);
	}

    public ClearCacheException(Throwable cause) {
        super(cause);
    }

	public ClearCacheException(String message, Throwable cause) {
		super(message, cause);
	}
}
