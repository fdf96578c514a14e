package com.welvolin.blockdelta.rsync.content;

import java.io.IOException;

/**
 * A subset of another {@link RandomAccessContent} {@link Content}.
 * <p>
 * This is really a restricted view of the underling {@link Content} i.e. just a section of it. Positions are those of the base {@link Content}, and {@link #length()} is the end
 * of the section within the base, so it may differ from the {@link #capacity()}.
 * </p>
 * 
 */
public class RestrictedContent implements RandomAccessContent {

	/**
	 * The base <code>Content</code> that this sub-object is a slice of.
	 */
	private final RandomAccessContent base;

	/**
	 * The reported offset where we start from.
	 */
	private long roffset;

	/**
	 * The reported length of this sub-object.
	 */
	private long rlength;

	/**
	 * Create a new sub-object slice.
	 * 
	 * @param base
	 *            The base {@link RandomAccessContent} of which this is a slice.
	 */
	public RestrictedContent(RandomAccessContent base) throws IOException {
		// Slice covering the whole base, from 0 to base.length().
		this(base, 0L, base.length());
	}

	/**
	 * Create a new sub-object slice.
	 * 
	 * @param base
	 *            The base {@link RandomAccessContent} of which this is a slice.
	 * @param offset
	 *            The logical offset of this
	 * @param length
	 *            The length of this slice.
	 * @throws IOException
	 *             If the load fails.
	 */
	public RestrictedContent(RandomAccessContent base, long offset, long length) throws IOException {
		this.base = base;
		// Moves the base to offset as a side effect.
		this.limit(offset, length);
	}

	/**
	 * Return the underlying capacity of the {@link RandomAccessContent} implementation {@link #base}.
	 * <p>
	 * This is not necessarily the same as the {@link #length()}, which is the reported size of the sub-object relative to the {@link #base}.
	 * </p>
	 * 
	 * @return The length reported by the {@link #base}.
	 */
	public long capacity() {
		return this.base.length();
	}

	/**
	 * Limit the sub-object to the region specified.
	 * <p>
	 * The {@link Content#remaining()} after this limit has been set will be <code>length</code>.
	 * </p>
	 * 
	 * @param offset
	 *            The offset.
	 * @param length
	 *            The length of the sub-object within the {@link #base}.
	 * @throws IOException
	 *             If the load fails.
	 */
	public void limit(long offset, long length) throws IOException {
		if (offset < 0L || length < 0L) {
			throw new RsyncContentIOException("Unable to set limit to offset=" + offset + " length=" + length);
		}
		else {
			// Attempt to set the base offset
			long was = this.base.position(offset);
			// The base rejected the offset, and the fields are not yet changed.
			if (was < 0) {
				throw new RsyncContentIOException("Unable to reposition the underlying content to offset=" + offset);
			}
			// We set the reported length initially in case the length
			// operation requires a position operation
			this.roffset = offset;
			this.rlength = length;
			// Now check we actually can set position here relative to the underlying content
			long remaining = this.base.remaining();
			// The base must hold at least length bytes from offset. Otherwise the base position is
			// restored and the slice collapses to offset 0, length 0.
			if (remaining < length) {
				// Revert
				this.base.position(was);
				this.roffset = 0L;
				this.rlength = 0L;
				throw new RsyncContentIOException("There was insufficient data in the underlying content" + " - remaining=" + remaining + " offset=" + offset + " length="
						+ length);
			}
		}
	}

	@Override
	public long get(byte[] block, int offset, int length) throws IOException {
		// A read that would cross the end of the slice returns -1 without reading.
		if (this.remaining() < length) {
			return -1L;
		}
		else {
			// Read; the position is the base position
			long bpos = this.base.get(block, offset, length);
			// The returned position is in base coordinates and is not made relative to the slice.
			return bpos;
		}
	}

	@Override
	public boolean hasRemaining() {
		return this.remaining() > 0;
	}

	@Override
	public long position() {
		return this.base.position();
	}

	@Override
	public long remaining() {
		// All values are base positions, e.g. roffset 100, rlength 50, base at 120 gives 30.
		long remaining = this.rlength + this.roffset - this.base.position();
		return remaining;
	}

	@Override
	public long length() {
		// This is the end of the slice in base coordinates, e.g. offset 100, length 50 gives 150.
		return this.rlength + this.roffset;
	}

	@Override
	public long position(long position) throws IOException {
		// Only targets in [roffset, length()) are accepted. The end position itself is rejected,
		// and the base is not moved.
		if (position < this.roffset) {
			return -1L;
		}
		else if (position >= this.length()) {
			return -1L;
		}
		else {
			// Access base as base...
			long was = this.base.position(position);
			return was;
		}
	}

	@Override
	public void close() throws IOException {
		if (this.base != null) {
			// Closing the slice also closes the shared base.
			this.base.close();
		}
	}

}
