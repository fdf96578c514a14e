package com.welvolin.blockdelta.bitmaps.mock;

import com.welvolin.blockdelta.bitmaps.BlockBitmapsHeader;
import com.welvolin.blockdelta.bitmaps.NativeBlockChanges;

import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Block changes without the driver: a subclass finds the changed blocks of each drive, this
 * class keeps them until they are polled and writes them as BlockBitmaps dumps. A dump larger
 * than dataSize() is replaced by a header with its error flag set, as the changes are lost.
 */
public abstract class AbstractMockBlockChanges extends NativeBlockChanges {

	protected static final int BLOCK_SIZE = 4096;

	private static final Charset UTF8 = Charset.forName( "UTF-8" );

	/** The journal's dumps carry no markers. */
	private static final long[] NO_MARKERS = {};

	private String[] drives = new String[0];
	private final List<Map<String, BitSet>> polled = new ArrayList<Map<String, BitSet>>();
	private final List<Map<String, BitSet>> journaled = new ArrayList<Map<String, BitSet>>();
	private boolean journaling;

	public int dataSize() {
		return 1024 * 1024;
	}

	/**
	 * Adds to changed the blocks changed on drive since the last call, keyed by the path within
	 * the drive. The first call only takes the state to compare with later.
	 */
	protected abstract void scan( String drive, Map<String, BitSet> changed ) throws IOException;

	/** The name of drive in the dumps. */
	protected String device( String drive ) {
		return drive;
	}

	@Override
	public boolean connect( String[] drives ) throws IOException {
		this.drives = drives.clone();
		polled.clear();
		journaled.clear();
		for( String drive : drives ) {
			polled.add( new TreeMap<String, BitSet>() );
			journaled.add( new TreeMap<String, BitSet>() );
			scan( drive, new TreeMap<String, BitSet>() );
		}
		return true;
	}

	@Override
	public void disconnect() {
		drives = new String[0];
	}

	@Override
	public boolean toggleJournaling( boolean enable ) {
		boolean was = journaling;
		journaling = enable;
		return was;
	}

	@Override
	public int poll( ByteBuffer out, int level, long[] markers ) throws IOException {
		collect();
		return write( out, level, polled, markers );
	}

	@Override
	public int journal( ByteBuffer out, int level ) throws IOException {
		if( !journaling ) {
			return 0;
		}
		collect();
		return write( out, level, journaled, NO_MARKERS );
	}

	private void collect() throws IOException {
		for( int i = 0; i < drives.length; i++ ) {
			Map<String, BitSet> changed = new TreeMap<String, BitSet>();
			scan( drives[i], changed );
			merge( polled.get( i ), changed );
			if( journaling ) {
				merge( journaled.get( i ), changed );
			}
		}
	}

	private static void merge( Map<String, BitSet> into, Map<String, BitSet> changed ) {
		for( Map.Entry<String, BitSet> e : changed.entrySet() ) {
			if( into.containsKey( e.getKey() ) ) {
				into.get( e.getKey() ).or( e.getValue() );
			} else {
				into.put( e.getKey(), (BitSet) e.getValue().clone() );
			}
		}
	}

	/**
	 * Writes the held changes with a marker per drive (-1 without one) and forgets them, or
	 * keeps them and returns 0 while the dump would be shorter than level.
	 */
	private int write( ByteBuffer out, int level, List<Map<String, BitSet>> held, long[] markers ) {
		out.clear();
		out.order( ByteOrder.LITTLE_ENDIAN );
		int errorFlag = 0;
		try {
			header( out, 0, drives.length );
			for( int i = 0; i < drives.length; i++ ) {
				string( out, device( drives[i] ) );
				out.putLong( i < markers.length ? markers[i] : -1 );
				out.putInt( held.get( i ).size() );
				for( Map.Entry<String, BitSet> file : held.get( i ).entrySet() ) {
					string( out, file.getKey() );
					byte[] bits = file.getValue().toByteArray();
					out.putInt( BLOCK_SIZE );
					out.putInt( bits.length );
					out.put( bits );
				}
			}
		} catch( BufferOverflowException e ) {
			errorFlag = 1;
			out.clear();
			header( out, errorFlag, 0 );
		}
		if( errorFlag == 0 && out.position() < level ) {
			return 0;
		}
		for( Map<String, BitSet> h : held ) {
			h.clear();
		}
		return out.position();
	}

	private static void header( ByteBuffer out, int errorFlag, int volumes ) {
		out.putShort( (short) BlockBitmapsHeader.VERSION_MAJOR );
		out.putShort( (short) BlockBitmapsHeader.VERSION_MINOR );
		out.putInt( errorFlag );
		out.putLong( System.currentTimeMillis() );
		out.putInt( volumes );
	}

	private static void string( ByteBuffer out, String s ) {
		byte[] b = s.getBytes( UTF8 );
		out.putShort( (short) b.length );
		out.put( b );
	}

}
