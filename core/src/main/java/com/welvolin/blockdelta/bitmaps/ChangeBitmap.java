package com.welvolin.blockdelta.bitmaps;

import java.util.BitSet;

/**
 * The changed blocks of one file: bit i set means bytes [i*blocksize, (i+1)*blocksize) changed.
 * Blocks past the last set bit count as unchanged.
 */
public class ChangeBitmap {

	private final int blocksize;
	final BitSet bits;

	ChangeBitmap( int blocksize, BitSet bits ) {
		this.blocksize = blocksize;
		this.bits = bits;
	}

	public int blocksize() {
		return blocksize;
	}

	public boolean isChanged( long offset ) {
		return bits.get( block( offset ) );
	}

	/**
	 * The byte offset where the run of changed, or unchanged, blocks holding offset ends. After
	 * the last changed block the run is unchanged and ends at Long.MAX_VALUE.
	 */
	public long next( long offset ) {
		int block = block( offset );
		int end = bits.get( block ) ? bits.nextClearBit( block ) : bits.nextSetBit( block );
		return end < 0 ? Long.MAX_VALUE : (long) end * blocksize;
	}

	public boolean hasChanges() {
		return !bits.isEmpty();
	}

	/** Offset of the first changed block, or -1 without changes. */
	public long minChanged() {
		return hasChanges() ? (long) bits.nextSetBit( 0 ) * blocksize : -1;
	}

	/** Offset of the last changed block, or -1 without changes. */
	public long maxChanged() {
		return hasChanges() ? (long) ( bits.length() - 1 ) * blocksize : -1;
	}

	private int block( long offset ) {
		return (int) Math.min( offset / blocksize, Integer.MAX_VALUE - 1 );
	}

	/**
	 * Block size and changed blocks, e.g. "4096:{0-2,7}".
	 */
	@Override
	public String toString() {
		Ranges r = new Ranges();
		for( int i = bits.nextSetBit( 0 ); i >= 0; i = bits.nextSetBit( i + 1 ) ) {
			r.add( i, i );
		}
		return blocksize + ":{" + r + "}";
	}

	@Override
	public boolean equals( Object o ) {
		return o instanceof ChangeBitmap && ( (ChangeBitmap) o ).blocksize == blocksize && ( (ChangeBitmap) o ).bits.equals( bits );
	}

	@Override
	public int hashCode() {
		return bits.hashCode() * 31 + blocksize;
	}

}
