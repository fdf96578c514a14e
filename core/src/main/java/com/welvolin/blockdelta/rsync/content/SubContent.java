package com.welvolin.blockdelta.rsync.content;

import java.io.IOException;

/**
 * A subset of another {@link RandomAccessContent} {@link Content}.
 * <p>
 * This is really a view of the underling {@link Content} i.e. just a section of it. The {@link #position()} & {@link #length()} calculations are relative to the offset of the
 * section within the base {@link Content}.
 * </p>
 * 
 */
public class SubContent implements RandomAccessContent {

	/**
	 * The base <code>Content</code> that this sub-object is a slice of.
	 */
	private final RandomAccessContent base;

	/**
	 * The offset where we start from.
	 */
	private long roffset;

	/**
	 * The length of this sub-object.
	 */
	private long rlength;

	/**
	 * Create a new sub-object slice.
	 * 
	 * @param base
	 *            The base {@link RandomAccessContent} of which this is a slice.
	 */
	public SubContent(RandomAccessContent base) throws IOException {
		// Slice covering the whole base.
		this(base, 0L, base.length());
	}

	/**
	 * Create a new sub-object slice.
	 * 
	 * @param base
	 *            The base {@link RandomAccessContent} of which this is a slice.
	 * @param offset
	 *            The offset within the <code>base</code> to start.
	 * @param length
	 *            The length of this slice.
	 * @throws IOException
	 *             If the load fails.
	 */
	public SubContent(RandomAccessContent base, long offset, long length) throws IOException {
		this.base = base;
		// Leaves the base positioned at offset, which becomes the slice's position 0.
		this.limit(offset, length);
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
	 *            The length of the sub-object.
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
			// We set the length here in case the length
			// operation requires a position operation
			long oldOffset = this.roffset;
			long oldLength = this.rlength;
			this.roffset = offset;
			this.rlength = length;
			// Now check we actually can set position here relative to the underlying content
			long remaining = this.base.remaining();
			// On shortage the base position, roffset and rlength are all restored.
			if (remaining < length) {
				// Revert
				this.base.position(was);
				this.roffset = oldOffset;
				this.rlength = oldLength;
				throw new RsyncContentIOException("There was insufficient data in the underlying content" + " - remaining=" + remaining + " offset=" + offset + " length="
						+ length);
			}
		}
	}

	@Override
	public long get(byte[] block, int offset, int length) throws IOException {
		// A read crossing the end of the slice returns -1 without reading.
		if (this.remaining() < length) {
			return -1L;
		}
		else {
			// Read and convert back to our offset
			long bpos = this.base.get(block, offset, length);
			// Converted to slice coordinates, e.g. roffset 100 with a base read at 130 returns 30.
			return bpos - this.roffset;
		}
	}

	@Override
	public boolean hasRemaining() {
		return this.remaining() > 0;
	}

	@Override
	public long position() {
		return this.base.position() - this.roffset;
	}

	@Override
	public long remaining() {
		// e.g. rlength 50, roffset 100, base at 130 gives 50 - 30 = 20.
		long remaining = this.rlength - (this.base.position() - this.roffset);
		return remaining;
	}

	@Override
	public long length() {
		return this.rlength;
	}

	@Override
	public long position(long position) throws IOException {
		// Translated into base coordinates. Only the base decides whether the target is rejected.
		long was = this.base.position(position + this.roffset);
		if (was < 0L) {
			return -1L;
		}
		// The previous base position is returned in slice coordinates.
		return was - this.roffset;
	}

	@Override
	public void close() throws IOException {
		if (this.base != null) {
			// Closing the slice also closes the shared base.
			this.base.close();
		}
	}

}
