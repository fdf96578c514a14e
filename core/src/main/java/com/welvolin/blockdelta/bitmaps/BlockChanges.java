package com.welvolin.blockdelta.bitmaps;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Change tracking on a set of drives through the block filter. poll, journal and flush return a
 * dump in the BlockBitmaps format, or null when there is none yet.
 */
public class BlockChanges {

	private final NativeBlockChanges nbc;
	private final int dataSize;
	private boolean connected;

	public BlockChanges( int dataSize ) {
		this( new NativeBlockChanges(), dataSize );
	}

	/**
	 * dataSize is the largest dump taken in one call.
	 */
	public BlockChanges( NativeBlockChanges nbc, int dataSize ) {
		this.nbc = nbc;
		this.dataSize = dataSize;
	}

	public void connect( String[] drives ) throws IOException {
		connected = nbc.connect( drives );
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() throws IOException {
		nbc.disconnect();
		connected = false;
	}

	public boolean toggleJournaling( boolean enable ) throws IOException {
		return nbc.toggleJournaling( enable );
	}

	/** The journal's dump once it holds at least level bytes; level 0 takes what there is. */
	public ByteBuffer journal( int level ) throws IOException {
		ByteBuffer out = ByteBuffer.allocate( dataSize );
		return result( out, nbc.journal( out, level ) );
	}

	/** The bitmaps' dump once they hold at least level bytes, recording markers. */
	public ByteBuffer poll( int level, long[] markers ) throws IOException {
		ByteBuffer out = ByteBuffer.allocate( dataSize );
		return result( out, nbc.poll( out, level, markers ) );
	}

	/** The bitmaps' dump whatever they hold. */
	public ByteBuffer flush( long[] markers ) throws IOException {
		return poll( 0, markers );
	}

	private static ByteBuffer result( ByteBuffer out, int length ) {
		if( length <= 0 ) {
			return null;
		}
		out.clear();
		out.limit( length );
		return out;
	}

}
