package com.welvolin.blockdelta.rsync.content;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

/**
 * A <code>ContentChannel</code> is a {@link ReadableByteChannel} implementation backed by a {@link Content} instance.
 * <p>
 * It is not intended that the {@link ContentChannel} maintains its own position, as it does not with most instances of {@link ReadableByteChannel#read(ByteBuffer)}. As such
 * <code>ContentChannel</code> will read from the given <code>Content</code> at its current position.
 * </p>
 * 
 */
public class ContentChannel implements ReadableByteChannel {

	/**
	 * Indicates that this channel has been closed.
	 */
	private boolean closed;

	/**
	 * The backing <code>Content</code> for this <code>ContentChannel</code>.
	 */
	private final Content content;

	/**
	 * Creates a new <code>ContentChannel</code> backed by the specified <code>Content</code>.
	 * <p>
	 * The {@link Content} backing this channel should be open and readable.
	 * </p>
	 * 
	 * @param content
	 *            The {@link Content} backing this channel.
	 */
	public ContentChannel(Content content) {
		this.content = content;
		this.closed = false;
	}

	/**
	 * Reads up to the minimum of the remaining content or number of bytes remaining in <code>dst</code>.
	 * 
	 * @see java.nio.channels.ReadableByteChannel#read(java.nio.ByteBuffer)
	 */
	public int read(ByteBuffer dst) throws IOException {
		// The channel keeps no position of its own, so every read starts at the content's current
		// position.
		long cr = content.remaining();
		// End of channel
		if (cr == 0) {
			// -1 is the ReadableByteChannel end-of-stream signal.
			return -1;
		}
		// Determine number of bytes to read
		int br = dst.remaining();
		// Reads the smaller of the two remaining counts, e.g. content 10, dst 4 gives 4. The
		// result fits an int because dst.remaining() is an int.
		int pr = (int) (cr < br ? cr : br);
		// If a byte[] backs this buffer we can use it directly
		if (dst.hasArray()) {
			byte[] chunk = dst.array();
			int offset = dst.arrayOffset() + dst.position();
			long r = content.get(chunk, offset, pr);
			dst.position(dst.position() + pr);
			if (r < 0) {
				// EOF
				return -1;
			}
		}
		// This is a wrapped buffer - we'll have to read it here and transfer
		else {
			// Buffers without an accessible array, such as direct buffers, are filled through a
			// temporary copy.
			byte[] chunk = new byte[pr];
			int offset = 0;
			long r = content.get(chunk, offset, pr);
			if (r < 0) {
				// EOF
				return -1;
			}
			// dst is only written after a successful get, so on EOF it is left untouched.
			dst.put(chunk);
		}
		return pr;
	}

	/**
	 * Closes the underlying <code>Content</code> and sets its internal <code>closed</code> flag to <code>true</code>.
	 * 
	 * @see java.io.Closeable#close()
	 */
	@Override
	public void close() throws IOException {
		try {
			this.content.close();
		}
		finally {
			// Set in finally so the channel reports closed even if closing the content throws.
			this.closed = true;
		}

	}

	/**
	 * Returns <code>true</code> if this channel has not been closed, otherwise <code>false</code>.
	 * 
	 * @see java.nio.channels.Channel#isOpen()
	 */
	@Override
	public boolean isOpen() {
		return !this.closed;
	}

}
