package com.welvolin.util.mapimonitor.records;

import com.welvolin.util.mapimonitor.EntryId;

import java.io.File;

/**
 * A MAPI message store ('S' record): its entry id and the PST file it lives in, ordered by PST name.
 */
public class MapiStore extends MapiRecord implements Comparable<MapiStore> {
	public EntryId entryId;
	public String pstName;

	public File store() {
		return new File(pstName);
	}

	public int compareTo(MapiStore o) {
		return pstName.compareTo(o.pstName);
	}

	@Override
	public String toString() {
		return pstName;
	}
}
