package com.welvolin.blockdelta.rsync.content;

import com.welvolin.blockdelta.bitmaps.BufferUtils;
import com.welvolin.blockdelta.rsync.RsyncIOException;

import java.io.File;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A <code>ByteBuffer</code> backed implementation of {@link RandomAccessContent}.
 * <p>
 * The underlying <code>ByteBuffer</code> exists fully in memory and this implementation offers direct, convenient access to the contents.
 * </p>
 * 
 */
public class ByteBufferContent implements RandomAccessContent {

	/**
	 * The <code>ByteBuffer,</code> which backs this implementation.
	 */
	private final ByteBuffer buffer;

	/**
	 * Creates a new content backed by the memory mapped contents of the specified file.
	 * 
	 * @param data
	 *            The (source) file to memory map.
	 * @throws IOException
	 *             If there is a problem creating the underlying <code>ByteBuffer</code>.
	 */
	public ByteBufferContent(File data) throws IOException {
		this(BufferUtils.mapFile(data));
	}

	/**
	 * Creates a new {@link ByteBufferContent} using the specified buffer.
	 * 
	 * @param buffer
	 *            The <code>ByteBuffer</code> backing this implementation.
	 */
	public ByteBufferContent(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	@Override
	public long get(byte[] block, int offset, int length) throws IOException {
		// Captured before the read so the return value is the position the bytes came from.
		long position = buffer.position();
		try {
			// A short read returns -1 without reading anything, so the buffer position stays where
			// it was.
			if (buffer.remaining() < length) {
				return -1;
			}
			else {
				buffer.get(block, offset, length);
				return position;
			}
		}
		catch (BufferUnderflowException e) {
			throw new RsyncIOException("Error reading from buffer", e);
		}
		catch (IndexOutOfBoundsException e) {
			throw new RsyncIOException("Error reading from buffer", e);
		}
	}

	@Override
	public long position() {
		return buffer.position();
	}

	@Override
	public long position(long position) {
		long pos = buffer.position();
		try {
			// ByteBuffer positions are ints. A target past the limit throws
			// IllegalArgumentException, which is reported as -1 with the position unchanged.
			buffer.position((int) position);
			return pos;
		}
		catch (IllegalArgumentException e) {
			return -1;
		}
	}

	@Override
	public long remaining() {
		return buffer.remaining();
	}

	@Override
	public long length() {
		// The length is the buffer's limit, not its capacity.
		return buffer.limit();
	}

	@Override
	public boolean hasRemaining() {
		return buffer.hasRemaining();
	}

	@Override
	public void close() {
		// Does nothing
	}

}
