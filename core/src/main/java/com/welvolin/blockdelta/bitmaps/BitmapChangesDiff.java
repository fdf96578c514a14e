package com.welvolin.blockdelta.bitmaps;

import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The locations in which two BitmapChanges differ, left (A) first, then right (B).
 */
public class BitmapChangesDiff implements Iterable<Pair<BitmapChangesDiff.Type, String>> {

	public enum Type {
		/** only in A */
		LEFT_ONLY,
		/** only in B */
		RIGHT_ONLY,
		/** in both, with other changed blocks */
		DIFFERENT
	}

	public interface Progress {
		/** Called per location examined, and once with a null location at the end. */
		void progress( boolean isLeft, String location );
	}

	private final List<Pair<Type, String>> differences = new ArrayList<Pair<Type, String>>();

	public BitmapChangesDiff( BitmapChanges left, BitmapChanges right, Progress progress ) {
		for( String location : left.locations() ) {
			progress.progress( true, location );
			ChangeBitmap other = right.bitmap( location );
			if( other == null ) {
				differences.add( new Pair<Type, String>( Type.LEFT_ONLY, location ) );
			} else if( !other.equals( left.bitmap( location ) ) ) {
				differences.add( new Pair<Type, String>( Type.DIFFERENT, location ) );
			}
		}
		for( String location : right.locations() ) {
			progress.progress( false, location );
			if( left.bitmap( location ) == null ) {
				differences.add( new Pair<Type, String>( Type.RIGHT_ONLY, location ) );
			}
		}
		progress.progress( false, null );
	}

	public Iterator<Pair<Type, String>> iterator() {
		return differences.iterator();
	}

}
