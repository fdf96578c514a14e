/*
 * Maps a file reference number to one path, or to all paths when links are followed.
 */
package com.welvolin.util.ntfschangejournal.path;

import com.welvolin.util.ntfschangejournal.win32.UsnException;

public interface PathFinder {
	public String frnToPath(long frn) throws UsnException;

	public String[] frnToPaths(long frn) throws UsnException;
}
