package com.welvolin.blockdelta.snapshots;

import java.io.IOException;

/**
 * A mutable block store that maps SHA1 signatures to block contents.  Blocks 
 * are stored by their SHA1 key, so that if the same block is encountered, it 
 * is not persisted twice.  The client of the store is responsible for tracking 
 * and maintaining the keys required to access content of interest.
 */
public interface SHA1BlockStore {

	void close() throws IOException;

	/**
	 * storeUnique and storeDuplicate count store calls that wrote a new block or found an existing
	 * one; fetchHit and fetchMiss count lookups.
	 */
	static class Stats {
		public long storeUnique;
		public long storeDuplicate;
		public long fetchHit;
		public long fetchMiss;
	}
	
	Stats stats();

	/**
	 * The size of a block store entry
	 * @param hash the SHA1 content key
	 * @return the size of the entry.
	 */
	long size(byte[] hash);

	/**
	 * Returns the SHA1 of the given range, which is the key for fetch and size.
	 */
	byte[] store(byte[] data, int offset, int length) throws IOException;

	/**
	 * Fetch a block 
	 * @param hash
	 * @return
	 * @throws IOException
	 */
	byte[] fetch(byte[] hash) throws IOException;

}
