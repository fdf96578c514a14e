/*
 * Maps a file-system path to its file reference number (FRN), failing with UsnException.
 */
package com.welvolin.util.ntfschangejournal.path;

import com.welvolin.util.ntfschangejournal.win32.UsnException;

public interface FrnFinder {
	public long pathToFrn(String path) throws UsnException;
}
