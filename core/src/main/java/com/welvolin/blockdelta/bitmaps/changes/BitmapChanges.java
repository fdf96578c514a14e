package com.welvolin.blockdelta.bitmaps.changes;

import com.welvolin.blockdelta.bitmaps.ChangeBitmap;
import com.welvolin.blockdelta.bitmaps.Ranges;

import java.util.Map;

/**
 * Changed blocks per location (a file path), with the markers per drive that the bitmaps
 * behind them cover.
 */
public interface BitmapChanges {

	/** The bitmap of a location, or null when none was recorded. */
	ChangeBitmap bitmap( String location );

	void store( String location, ChangeBitmap bitmap );

	Map<Character, Ranges> markers();

	Iterable<String> locations();

	/** The location as first recorded, before any subst. */
	String origin( String location );

	/**
	 * Renames each location that starts with prefixes[i] (the first that matches) by putting
	 * replacements[i] in place of that prefix.
	 */
	void subst( String[] prefixes, String[] replacements );

	/**
	 * True when the markers of drive cover every one of usns, so the bitmaps saw all the
	 * changes those journal entries stand for.
	 */
	boolean verify( char drive, long[] usns );

}
