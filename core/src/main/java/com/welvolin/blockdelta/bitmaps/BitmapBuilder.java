package com.welvolin.blockdelta.bitmaps;

import java.util.BitSet;

public class BitmapBuilder {

	private final int blocksize;
	private final BitSet bits = new BitSet();

	public BitmapBuilder( int blocksize ) {
		this.blocksize = blocksize;
	}

	public void set( int block, boolean changed ) {
		bits.set( block, changed );
	}

	public ChangeBitmap toBitmap() {
		return new ChangeBitmap( blocksize, (BitSet) bits.clone() );
	}

}
