package com.welvolin.blockdelta.bitmaps;

import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;

import java.util.Map;
import java.util.TreeMap;

/**
 * BitmapChanges held in memory, locations in sorted order.
 */
public class BitmapChangesMap implements BitmapChanges {

	private final Map<String, ChangeBitmap> bitmaps = new TreeMap<String, ChangeBitmap>();
	private final Map<String, String> origins = new TreeMap<String, String>();
	private final Map<Character, Ranges> markers = new TreeMap<Character, Ranges>();

	public ChangeBitmap bitmap( String location ) {
		return location == null ? null : bitmaps.get( location );
	}

	public void store( String location, ChangeBitmap bitmap ) {
		store( location, location, bitmap );
	}

	void store( String location, String origin, ChangeBitmap bitmap ) {
		bitmaps.put( location, bitmap );
		origins.put( location, origin );
	}

	public Map<Character, Ranges> markers() {
		return markers;
	}

	public Iterable<String> locations() {
		return bitmaps.keySet();
	}

	public String origin( String location ) {
		return origins.get( location );
	}

	public void subst( String[] prefixes, String[] replacements ) {
		Map<String, ChangeBitmap> renamed = new TreeMap<String, ChangeBitmap>();
		Map<String, String> renamedOrigins = new TreeMap<String, String>();
		for( Map.Entry<String, ChangeBitmap> e : bitmaps.entrySet() ) {
			String location = e.getKey();
			for( int i = 0; i < prefixes.length; i++ ) {
				if( location.startsWith( prefixes[i] ) ) {
					location = replacements[i] + location.substring( prefixes[i].length() );
					break;
				}
			}
			renamed.put( location, e.getValue() );
			renamedOrigins.put( location, origins.get( e.getKey() ) );
		}
		bitmaps.clear();
		bitmaps.putAll( renamed );
		origins.clear();
		origins.putAll( renamedOrigins );
	}

	public boolean verify( char drive, long[] usns ) {
		Ranges covered = markers.get( drive );
		if( covered == null || usns == null ) {
			return false;
		}
		for( long usn : usns ) {
			if( !covered.contains( usn ) ) {
				return false;
			}
		}
		return true;
	}

}
