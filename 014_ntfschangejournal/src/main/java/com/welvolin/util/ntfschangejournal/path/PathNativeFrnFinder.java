/*
 * Resolves a path to an FRN by delegating to the native ChangeJournal binding given at
 * construction.
 */
package com.welvolin.util.ntfschangejournal.path;

import com.welvolin.util.ntfschangejournal.win32.ChangeJournal;
import com.welvolin.util.ntfschangejournal.win32.UsnException;

public class PathNativeFrnFinder implements FrnFinder {
	private final ChangeJournal cj;

	public PathNativeFrnFinder(final ChangeJournal cj) {
		this.cj = cj;
	}

	public long pathToFrn(String path) throws UsnException {
		// Errors from the binding reach the caller unchanged as UsnException.
		return cj.getFrnFromPath(path);
	}
}
