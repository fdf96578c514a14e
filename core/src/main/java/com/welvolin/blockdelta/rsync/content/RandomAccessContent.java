package com.welvolin.blockdelta.rsync.content;

import java.io.IOException;

/**
 * Define the properties of a random access data source.
 * 
 */
public interface RandomAccessContent extends Content {
	
	/**
	 * Position this random access content at the specified <code>offset</code>.
	 * <p>
	 * If this implementation is no longer a valid random access object this method can return <code>-1</code>.
	 * </p>
	 * 
	 * @param offset
	 *            The offset to move to.
	 * @return The original position or <code>-1</code> if we no longer have random access or the <code>offset</code> was invalid.
	 */
	public long position(long offset) throws IOException;

}
