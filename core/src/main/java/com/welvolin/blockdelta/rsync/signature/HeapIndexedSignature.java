package com.welvolin.blockdelta.rsync.signature;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.util.Arrays;

/**
 * Loads all strong and weak digests into memory. Arrays of primitives are used for speed and spatial
 * efficiency.
 * 
 * Provides a byte offset to any matching block if the provided weak checksum and strong checksum both
 * match.
 * 
 * This is a Sortable class which provides a mapped list of indexes sorted by weak and strong
 * without interfering with the original array order.
 * 
 * match(...) is threadsafe.
 *
 */
public class HeapIndexedSignature implements IndexedSignature {

	private final int blocksize;
	/**
	 * Holds positions into weak and strong, ordered by weak then strong after construction; weak
	 * and strong themselves stay in file order.
	 */
	private final int[] index;
	private final int[] weak;
	private final long[] strong;

	/**
	 * Reads a complete signature stream from the channel. The channel must be pre-aligned with the
	 * signature stream.
	 * 
	 * @param fin
	 * @throws IOException
	 */
	HeapIndexedSignature(ReadableByteChannel fin, long sizeHint) throws IOException {
		this(RawSig.loadFromChannel(fin, sizeHint));
	}

	/**
	 * Reads a signature from the byte buffer.
	 * 
	 * The provided buffer must be pre-aligned with the start of the signature and must contain only
	 * the rsync signature. The buffer is fully consumed.
	 * 
	 * @param buf
	 * @throws IOException
	 */
	HeapIndexedSignature(ByteBuffer buf) throws IOException {
		this(RawSig.loadFromByteBuffer(buf));
	}

	/**
	 * Builds a signature from the given arrays. The signatures are sorted by their weak and strong
	 * hash values after loading.
	 * 
	 * @param blocksize
	 *            As specified in the original rsync file.
	 * @param weak
	 *            Array of 32 bit weak signatures.
	 * @param strong
	 *            Array of matching strong signatures.
	 */
	public HeapIndexedSignature(int blocksize, int[] weak, long[] strong) {
		this(RawSig.loadFromArrays(blocksize, DEFAULT_CHECKSUM_SIZE, weak, strong));
	}

	HeapIndexedSignature(RawSig raw) {
		this.blocksize = raw.blockSize;
		// Raw arrays can have spare capacity beyond count, so they are trimmed; when already exact
		// they are used without copying.
		this.weak = raw.weakSums.length == raw.count ? raw.weakSums : Arrays.copyOf(raw.weakSums, raw.count);
		this.strong = raw.strongSums.length == raw.count ? raw.strongSums : Arrays.copyOf(raw.strongSums,
				raw.count);
		this.index = new int[weak.length];

		for (int i = 0; i < index.length; i++) {
			index[i] = i;
		}

		// Starts from the identity order; sorting only rearranges index through swap.
		Sorter sorter = new HeapSort();
		sorter.sort(this);
	}

	@Override
	public int map(int sortedIndex) {
		return index[sortedIndex];
	}

	@Override
	public int size() {
		return index.length;
	}

	@Override
	public int weak(int unsortedIndex) {
		return weak[unsortedIndex];
	}

	@Override
	public long strong(int unsortedIndex) {
		return strong[unsortedIndex];
	}

	@Override
	public int blocksize() {
		return blocksize;
	}

	/**
	 * Checks the block and returns the offset
	 * 
	 * @param weakDigest
	 * @param strongDigest
	 * @return byte offset of the matching block, or -1
	 */
	@Override
	public long match(final int weakDigest, final long strongDigest) {
		return match(weakDigest, new Lazy<Long>() {
			@Override
			public Long value() {
				return strongDigest;
			}
		});
	}

	@Override
	public long match(int weakDigest, Lazy<Long> strongDigest) {
		// Long.MIN_VALUE as the strong key yields the first position whose weak value is at least
		// weakDigest.
		int x = search(0, index.length, weakDigest, Long.MIN_VALUE);
		if (x < 0)
			x = -x - 1;
		if (x < index.length && weak[index[x]] == weakDigest) {
			// search again
			int y = search(x, index.length, weakDigest, Long.MAX_VALUE);
			if (y < 0)
				y = -y - 1;
			int z = search(x, y, weakDigest, strongDigest.value());
			if (z < 0)
				return INVALID_OFFSET;
			// Widened to long before multiplying, e.g. 4096 times block 600000 is 2457600000, past
			// Integer.MAX_VALUE.
			return ((long) blocksize) * index[z];
		}
		return INVALID_OFFSET;
	}


	/**
	 * Binary search over index positions from inclusive to exclusive. It returns the sorted
	 * position, or -(insertion point + 1) as Arrays.binarySearch does. The unsigned shift keeps
	 * mid correct if low + high overflows.
	 */
	private int search(int from, int to, int weakKey, long strongKey) {
		int low = from;
		int high = to - 1;

		while (low <= high) {
			int mid = (low + high) >>> 1;
			int midWeakVal = weak[index[mid]];
			long midStrongVal = strong[index[mid]];

			int c = compare(midWeakVal, midStrongVal, weakKey, strongKey);
			if (c < 0) {
				low = mid + 1;
			} else if (c > 0) {
				high = mid - 1;
			} else {
				return mid; // key found
			}
		}
		return -(low + 1); // key not found
	}

	/**
	 * Compares weak, then strong, both signed; sorting and searching must use this same ordering.
	 */
	private static int compare(int lhsWeak, long lhsStrong, int rhsWeak, long rhsStrong) {
		if (lhsWeak < rhsWeak)
			return -1;
		if (lhsWeak > rhsWeak)
			return 1;
		if (lhsStrong < rhsStrong)
			return -1;
		if (lhsStrong > rhsStrong)
			return 1;
		return 0;
	}

	@Override
	public void swap(int sortedi, int sortedj) {
		int x = index[sortedi];
		index[sortedi] = index[sortedj];
		index[sortedj] = x;
	}

	@Override
	public int compareTo(int sortedi, int sortedj) {
		return compare(weak[index[sortedi]], strong[index[sortedi]], weak[index[sortedj]], strong[index[sortedj]]);
	}

	@Override
	public String toString() {
		return String.format("HeapIndexedSignature[%d]", size());
	}
}
