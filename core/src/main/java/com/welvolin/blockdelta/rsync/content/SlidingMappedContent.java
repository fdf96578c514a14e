package com.welvolin.blockdelta.rsync.content;

import com.welvolin.blockdelta.rsync.RsyncRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * A {@link RandomAccessContent} implementation backed by a sliding window of size {@link #windowSize}.
 * <p>
 * Given the restricted size of a memory mapped file (~2GB), a sliding mapped window is used to make greater than 2GB files practical.
 * </p>
 * <p>
 * This implementation is read-only.
 * </p>
 * 
 */
public class SlidingMappedContent implements RandomAccessContent {

	/**
	 * {@link RandomAccessFile} read-only property.
	 */
	private static final String READ_ONLY = "r";

	/**
	 * Default size we will use for our window.
	 */
	private static final long DEFAULT_WINDOW_SIZE = 128 * 1024 * 1024;

	/**
	 * The {@link FileChannel} mapped into memory by this {@link SlidingMappedContent} instance.
	 */
	private final FileChannel underlyingChannel;

	/**
	 * The {@link RandomAccessFile} backing the {@link #underlyingChannel}.
	 */
	private final RandomAccessFile underlyingRandomAccessFile;

	/**
	 * The size of the {@link #underlyingChannel}.
	 */
	private final long underlyingSize;

	/**
	 * The size of the window view onto the underlying {@link #underlyingChannel}.
	 */
	private final long windowSize;

	/**
	 * The actual {@link java.nio.MappedByteBuffer} instance which will serve as our window to the {@link #underlyingChannel}.
	 */
	private ByteBuffer window;

	/**
	 * Indicates our window's byte-offset in the underlying {@link #underlyingChannel}.
	 */
	private long windowOffset;

	/**
	 * Has this {@link SlidingMappedContent} instance been closed?
	 */
	private boolean closed;

	/**
	 * Creates a new sliding window {@link RandomAccessContent} implementation backed by a read-only {@link RandomAccessFile}.
	 * 
	 * @param underlying
	 *            The source file to load.
	 * @throws IOException
	 *             If there is a problem creating the underlying memory-mapped implementation.
	 */
	public SlidingMappedContent(File underlying) throws IOException {
		this(new RandomAccessFile(underlying, READ_ONLY));
	}

	/**
	 * Creates a new sliding window {@link RandomAccessContent} implementation backed by cached regions of the specified <code>underlying</code>.
	 * 
	 * @param underlying
	 *            The source file to load.
	 * @throws IOException
	 *             If there is a problem creating the underlying memory-mapped implementation.
	 */
	public SlidingMappedContent(RandomAccessFile underlying) throws IOException {
		// 128 * 1024 * 1024 = 134,217,728 bytes, so in-window positions fit an int.
		this.windowSize = DEFAULT_WINDOW_SIZE;
		// Make sure the window size fits into an int in-case we ever use a MappedByteBuffer
		assert this.windowSize <= Integer.MAX_VALUE;
		this.window = null;
		// A null window with offset -1 means nothing is mapped, which is the case for an empty
		// file.
		this.windowOffset = -1;
		this.underlyingRandomAccessFile = underlying;
		// The size is read once here, so growth of the file afterwards is not seen.
		this.underlyingSize = this.underlyingRandomAccessFile.length();
		this.underlyingChannel = this.underlyingRandomAccessFile.getChannel();
		this.closed = false;
		// Prime
		this.remap(0L);
	}

	/**
	 * Internal remapping of the {@link #window} into the source.
	 * 
	 * @param offset
	 *            The offset to start remapping from.
	 * @return <code>true</code> if a window was mapped, <code>false</code> if there is no data at <code>offset</code>.
	 * @throws IOException
	 *             If the mapping fails.
	 */
	private boolean remap(long offset) throws IOException {
		// Cleared first so that when there is no data at offset, no stale window stays in use.
		// position() then reports 0.
		this.window = null;
		this.windowOffset = -1;
		long r = this.underlyingSize - offset;
		if (r <= 0) {
			return false;
		}
		// The map length is min(size - offset, windowSize), e.g. a 300 MiB file at offset 256 MiB
		// gives a 44 MiB window.
		if (r > this.windowSize) {
			r = this.windowSize;
		}
		this.window = this.underlyingChannel.map(FileChannel.MapMode.READ_ONLY, offset, r);
		this.windowOffset = offset;
		return true;
	}

	/**
	 * Close the {@link #underlyingRandomAccessFile} and {@link #underlyingChannel}, releasing any locks they may hold.
	 */
	@Override
	protected void finalize() {
		try {
			this.close();
		}
		catch (IOException e) {
			throw new RsyncRuntimeException("Error while closing from finalizer", e);
		}
	}

	@Override
	public void close() throws IOException {
		if (!this.closed) {
			if (this.underlyingRandomAccessFile != null) {
				// Closing the RandomAccessFile also closes its channel, so the second close has no
				// further effect.
				this.underlyingRandomAccessFile.close();
			}
			if (this.underlyingChannel != null) {
				this.underlyingChannel.close();
			}
			this.closed = true;
		}
	}

	/**
	 * Fill the specified <code>block</code> with <code>length</code> bytes from the data source, starting at the specified <code>offset</code> in the <code>block</code> to store the returned
	 * bytes.
	 * 
	 * @param block
	 *            Where to store the returned bytes.
	 * @param offset
	 *            The offset in the block.
	 * @param length
	 *            The length to attempt to fill.
	 * @return The position the bytes were read from, or <code>-1</code> if the next window could not be mapped.
	 */
	@Override
	public long get(byte[] block, int offset, int length) {
		// Because length is below the window size, one read spans at most two windows and needs at
		// most one remap.
		assert length < this.windowSize;
		long pos = this.position();
		// An empty file, or one already read past its end, has no window to read from.
		if (this.window == null) {
			return -1;
		}
		int r = this.window.remaining();
		if (r >= length) {
			// This is easy, we have enough
			this.window.get(block, offset, length);
		}
		else {
			// We don't have enough data left in this window
			this.window.get(block, offset, r);
			// Move to the next window
			try {
				// The next window starts right after the current one. Since every earlier window
				// is a full windowSize, offsets stay multiples of windowSize.
				if (!this.remap(this.windowOffset + this.window.limit())) {
					return -1;
				}
			}
			catch (IOException e) {
				return -1;
			}
			// The rest comes from the start of the new window, e.g. length 100 with 30 left reads
			// 70 into block at offset + 30.
			int l = length - r;
			assert this.window.remaining() >= l;
			this.window.get(block, offset + r, l);
		}
		// The position from before the read, even when it spanned two windows.
		return pos;
	}

	/**
	 * Move to specified position in the data source, returning the previous position.
	 * 
	 * @param position
	 *            The position in the data source to move to.
	 * @return The previous position, or <code>-1</code> if the operation fails.
	 */
	@Override
	public long position(long position) {
		long pos = this.position();
		// Past the end is invalid. An empty file maps no window, so 0 is its only position.
		if (position > this.underlyingSize || this.underlyingSize == 0) {
			return position == 0 ? pos : -1;
		}
		// Windows start at multiples of windowSize, so this is the offset inside the target
		// window, e.g. 300 MiB gives 44 MiB into the window at 256 MiB.
		long windowPosition = position % this.windowSize;
		// A remap is needed only when the target lies outside [windowOffset, windowOffset +
		// limit).
		if (this.window == null || position < this.windowOffset || (this.windowOffset + this.window.limit()) <= position) {
			// We need to map a different window
			long offset = position - windowPosition;
			try {
				// false means the aligned offset is at or past the end of the file.
				if (!this.remap(offset)) {
					return -1;
				}
			}
			catch (IOException e) {
				return -1;
			}
		}
		assert windowPosition <= Integer.MAX_VALUE;
		this.window.position((int) windowPosition);
		return pos;
	}

	/**
	 * Return the position.
	 * 
	 * @return The position.
	 */
	@Override
	public long position() {
		if (this.window == null) {
			// Reports 0 when no window is mapped, e.g. for an empty file.
			return 0;
		}
		return this.windowOffset + this.window.position();
	}

	/**
	 * Remaining bytes to read.
	 * 
	 * @return The number of remaining bytes.
	 */
	@Override
	public long remaining() {
		long pos = this.position();
		long size = this.length();
		return size - pos;
	}

	/**
	 * Whether there are remaining bytes to read i.e. {@link #remaining()} > 0.
	 * 
	 * @return <code>true</code> if {@link #remaining()} > 0, otherwise <code>false</code>.
	 */
	@Override
	public boolean hasRemaining() {
		return this.remaining() > 0;
	}

	/**
	 * Gets the reported size of this {@link Content}.
	 * 
	 * @return The reported size of this {@link Content}.
	 */
	@Override
	public long length() {
		return this.underlyingSize;
	}

}
