package com.welvolin.blockdelta.rsync.signature;

/**
 * Sorting reorders only the map from sorted positions to original positions.
 */
public interface IndexedSignature extends Signature, Sortable {
	
	/**
	 * Maps from the sorted weak list to the original unsorted position.
	 * 
	 * @param sortedIndex
	 *            The index in a list sorted by weak and strong sums
	 * @return The index of the block in the original (unsorted) list
	 */
	public int map(int sortedIndex);
}
