package com.welvolin.continuity.agent.service.blockfilter;

import com.welvolin.continuity.agent.service.RemoteIterator;

/**
 * Block filter driver operations; the long that mark() returns is the key getBitmaps takes.
 */
public interface BlockfilterService
{
	/**
	 * Creates a marker in the Blockfilter driver.
	 * 
	 * @return Marker time in milliseconds
	 */
	public long mark() throws BlockfilterServiceException;

	/**
	 * Retrieves the bitmaps from the Blockfilter for the given marker.
	 * 
	 * @param markerTime Time in milliseconds since 1970-01-01 (UTC)
	 * @return Iterator over the bitmaps
	 */
	public RemoteIterator<Bitmap> getBitmaps(long markerTime) throws BlockfilterServiceException;

}
