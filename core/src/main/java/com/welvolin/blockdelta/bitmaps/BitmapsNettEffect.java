package com.welvolin.blockdelta.bitmaps;

import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.BitSet;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Merges a sequence of block bitmap dumps into one BitmapChanges: a block is changed when any
 * dump marks it. The markers of each drive grow into ranges while the dumps follow one another
 * without an error; a dump with its error flag set is reported and breaks that run. A marker
 * below 0 stands for none, as in the journal's dumps.
 */
public class BitmapsNettEffect {

	/** The place of a dump in the sequence appended. */
	public static class Sequence {
		public final int index;
		public final Date timestamp;

		Sequence( int index, Date timestamp ) {
			this.index = index;
			this.timestamp = timestamp;
		}

		@Override
		public String toString() {
			return String.format( "seq:%d@%tFT%<tT.%<tL", index, timestamp );
		}
	}

	private int count;
	private final Map<Sequence, Integer> errorFlags = new LinkedHashMap<Sequence, Integer>();
	private final Map<String, ChangeBitmap> bitmaps = new TreeMap<String, ChangeBitmap>();
	private final Map<String, String> origins = new TreeMap<String, String>();
	private final Map<Character, Ranges> markers = new TreeMap<Character, Ranges>();
	private final Map<Character, Long> lastMarkers = new TreeMap<Character, Long>();

	public void append( File file ) throws IOException {
		append( BufferUtils.mapFile( file ), null, null );
	}

	/**
	 * devices[i] is renamed drives[i] in the locations, e.g. \Device\HarddiskVolume2\x gives
	 * C:\x with that origin. Either may be null to keep the device names.
	 */
	public void append( ByteBuffer data, String[] devices, String[] drives ) throws IOException {
		BlockBitmaps dump = new BlockBitmaps( data );
		Sequence sequence = new Sequence( count++, dump.header.timestamp );
		boolean error = dump.header.errorFlag != 0;
		if( error ) {
			errorFlags.put( sequence, dump.header.errorFlag );
			lastMarkers.clear();
		}
		for( BlockBitmaps.Volume volume : dump.volumes ) {
			String name = volume.device;
			for( int i = 0; devices != null && drives != null && i < devices.length && i < drives.length; i++ ) {
				if( devices[i].equals( volume.device ) ) {
					name = drives[i];
				}
			}
			for( Map.Entry<String, ChangeBitmap> file : volume.files.entrySet() ) {
				String location = name + file.getKey();
				ChangeBitmap bitmap = file.getValue();
				ChangeBitmap earlier = bitmaps.get( location );
				if( earlier != null ) {
					BitSet bits = (BitSet) earlier.bits.clone();
					bits.or( bitmap.bits );
					bitmap = new ChangeBitmap( earlier.blocksize(), bits );
				}
				bitmaps.put( location, bitmap );
				origins.put( location, volume.device + file.getKey() );
			}
			if( !error && name.length() > 0 && name.charAt( 0 ) != '\\' && volume.marker >= 0 ) {
				char drive = name.charAt( 0 );
				Long last = lastMarkers.get( drive );
				if( !markers.containsKey( drive ) ) {
					markers.put( drive, new Ranges() );
				}
				markers.get( drive ).add( last == null ? volume.marker : last, volume.marker );
				lastMarkers.put( drive, volume.marker );
			}
		}
	}

	public Map<Sequence, Integer> errorFlags() {
		return errorFlags;
	}

	public BitmapChanges changes() {
		BitmapChangesMap changes = new BitmapChangesMap();
		for( Map.Entry<String, ChangeBitmap> e : bitmaps.entrySet() ) {
			changes.store( e.getKey(), origins.get( e.getKey() ), e.getValue() );
		}
		changes.markers().putAll( markers );
		return changes;
	}

}
