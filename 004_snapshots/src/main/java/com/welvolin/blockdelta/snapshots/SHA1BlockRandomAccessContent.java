/*
 * Reassembles a file's content from a SHA1BlockStore as a seekable byte source. Block i of the
 * content is the stored block whose hash is signature.hashes[i], each blockSize bytes long except
 * possibly the last. get turns the current position into a block index and offset, fetching blocks
 * on demand and reusing the last one fetched. length is derived from the block count and the
 * stored size of the final block, then cached.
 */
package com.welvolin.blockdelta.snapshots;

import com.welvolin.blockdelta.rsync.content.RandomAccessContent;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Provide random access for content recorded by a SHA1BlockStore, addressed 
 * through the block hashes of a SHA1Signature.  The content is fetched from 
 * the store block by block as it is read.
 */
public class SHA1BlockRandomAccessContent implements RandomAccessContent {

	private final SHA1BlockStore store;
	private final SHA1Signature signature;
	private final int blockSize;
	private long position;
	/**
	 * Null until length() first computes it; afterwards the cached total.
	 */
	private Long length;
	/**
	 * One-block cache, so consecutive reads inside the same block fetch it only once.
	 */
	private int lastBlockIndex;
	private byte[] lastBlock;
	
	public SHA1BlockRandomAccessContent(SHA1BlockStore store, SHA1Signature signature) {
		this.store = store;
		this.signature = signature;
		this.position = 0;
		this.length = null;
		this.blockSize = signature.blockSize;
		this.lastBlockIndex = -1;
		this.lastBlock = null;
	}


	public long get(byte[] block, int offset, int length) 
			throws IOException {
		ByteBuffer bb = ByteBuffer.wrap(block, offset, length);
		
		long total = 0;
		while(bb.hasRemaining()) {
			// Example: with blockSize 4096, position 10000 falls in block 2 at offset 1808.
			long lblockIndex = position / blockSize;
			long lblockOffset = position % blockSize;
			assert lblockIndex >= 0 && lblockOffset >=0 && 
				lblockIndex <= Integer.MAX_VALUE && lblockOffset <= Integer.MAX_VALUE : 
						String.format("position=%d blockSize=%d blockIndex=%d blockOffset=%d", 
								position, blockSize, lblockIndex, lblockOffset);
			
			int blockIndex = (int)lblockIndex;
			int blockOffset = (int)lblockOffset;
			byte[] blockData = null;
			if(this.lastBlockIndex == blockIndex) {
				blockData = this.lastBlock;
			} else {
				if(blockIndex >= signature.hashes.size()) {
					/* we've reached the end of file */
					return -1;
				}
				byte[] blockHash = signature.hashes.get(blockIndex);
				blockData = store.fetch(blockHash);
				lastBlockIndex = blockIndex;
				lastBlock = blockData;
			}
			// Copies the smaller of what the caller still wants and what is left in this block; a
			// read spanning blocks continues in the next loop pass.
			int l = Math.min(bb.remaining(), blockData.length - blockOffset);
			if(l <= 0) {
				/* we've reached the end of file inside a short last block */
				return -1;
			}
			bb.put(blockData, blockOffset, l);
			total += l;
			position += l;
		}
		return total;
	}
	
	@Override
	public void close() throws IOException {
		/* nothing to do here */
	}

	/**
	 * Accepts positions up to and including the length, where the end is reached; returns the
	 * previous position, or -1 leaving the position unchanged when beyond the end.
	 */
	public long position(long position) throws IOException {
		if(position > this.length()) {
			return -1;
		}
		long old = this.position;
		this.position = position;
		return old;
	}



	public long length() {
		if(length == null) {
			if(signature.hashes.size() == 0) {
				length = 0L;
			} else {
				// The long cast keeps the product from overflowing int. Example: blockSize 4096,
				// three hashes and a last block of 100 bytes give 2*4096+100 = 8292.
				long wholeBlocks = (long)signature.blockSize * (signature.hashes.size() - 1);
				long tailSize = store.size(signature.hashes.get(signature.hashes.size() - 1));
				length = wholeBlocks + tailSize;
			}
		}
		return length;
	}


	public long position() {
		return position;
	}


	public long remaining() {
		return length() - position();
	}


	public boolean hasRemaining() {
		return remaining() > 0;
	}
}
