/*
 * Wraps the raw bytes of a block bitmap and decodes a header from them once, at construction. From
 * the header it records the timestamp in milliseconds as the marker, whether the error flag is
 * nonzero, and whether the version is exactly 1.5. Equality and hashing use only the bytes.
 */
package com.welvolin.continuity.agent.service.blockfilter;

import com.welvolin.blockdelta.bitmaps.BlockBitmapsHeader;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class Bitmap implements Serializable
{
	private static final long serialVersionUID = 7513772559576706045L;

	/**
	 * Held by reference, not copied, and getData returns this same array. Changing its contents
	 * changes equals and hashCode but leaves the decoded fields as they were.
	 */
	private final byte[] data;
	private long marker;
	private boolean error = false;
	private boolean correctVersion;
	
	public Bitmap(byte[] data) throws IOException
	{
		if (data == null)
		{
			throw new IllegalArgumentException("Bitmap data may not be null");
		}
		this.data = data;
		this.error = false;

		BlockBitmapsHeader header = createHeader();
		this.marker = header.timestamp.getTime();
		this.error  = (header.errorFlag != 0);
		
		//Check here for a version mismatch
		
		this.correctVersion = ((header.versionMajor == 1) && (header.versionMinor == 5));
	}

	public BlockBitmapsHeader createHeader()
	{
		// Each call wraps the array in a new little-endian buffer, so the header is decoded again
		// from the start.
		ByteBuffer raw = ByteBuffer.wrap(data);
		raw.order(ByteOrder.LITTLE_ENDIAN);
		return new BlockBitmapsHeader(raw);
	}
	
	public byte[] getData()
	{
		return data;
	}

	public long getMarker()
	{
		return marker;
	}
	
	public boolean isError()
	{
		return error;
	}
	
	public boolean isCorrectVersion()
	{
		return correctVersion;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Bitmap bitmap = (Bitmap) o;

		if (!Arrays.equals(data, bitmap.data))
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		return (data != null ? Arrays.hashCode(data) : 0);
	}

}
