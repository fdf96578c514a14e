package com.welvolin.blockdelta.rsync.content;

import java.io.Closeable;
import java.io.IOException;

/**
 * Defines some useful read-only operations on the contents of a synchronization site. These may be files, line-based streams, blocks or bytes.
 * <p>
 * At times it is necessary to consider a 2-dimensional data structure, where each row is of a specified size. Operations may be performed assuming line, block or byte mode.
 * Random access operations are byte orientated.
 * </p>
 * 
 */
public interface Content extends Closeable {
	/**
	 * Fill the specified buffer with <code>length</code> bytes from the content at the current position, starting at the specified <code>offset</code> in the buffer.
	 * <p>
	 * The position is provided for convenience.
	 * </p>
	 * <p>
	 * If the implementation is not a random access content, it will often be necessary to wrap a {@link java.io.PushbackInputStream} around the underlying implementation.
	 * </p>
	 * 
	 * @param block
	 *            The block to fill.
	 * @param offset
	 *            The offset within the <code>block</code>.
	 * @param length
	 *            The length to read.
	 * @return The read position or <code>-1</code> if there where not enough bytes to fill the <code>block</code>.
	 * @throws IOException
	 *             If there is a problem reading.
	 */
	public long get(byte[] block, int offset, int length) throws IOException;

	/**
	 * Gets the reported size of this content.
	 * 
	 * @return the reported size of this content.
	 */
	public long length();
	
	/**
	 * Return the remaining reported size of this implementation i.e. {@link #length()}-{@link #position()}.
	 * 
	 * @return The remaining reported size of this implementation.
	 */
	public long remaining();
	
	/**
	 * Return the position.
	 * 
	 * @return The position.
	 */
	public long position();
	

	/**
	 * Whether there is 'remaining' {@link #length()} i.e. <code>remaining() > 0</code>.
	 * 
	 * @return <code>true</code> if <code>remaining() > 0</code>, otherwise <code>false</code>.
	 */
	public boolean hasRemaining();

}
