package com.welvolin.blockdelta.bitmaps;

import java.nio.ByteBuffer;
import java.util.Date;

/**
 * The head of a block bitmaps dump, read little-endian from the buffer's position:
 * u16 versionMajor, u16 versionMinor, u32 errorFlag, i64 timestamp (ms since 1970),
 * u32 volume count. See BlockBitmaps for the rest of the dump.
 */
public class BlockBitmapsHeader {

	public static final int VERSION_MAJOR = 1;
	public static final int VERSION_MINOR = 5;

	public final int versionMajor;
	public final int versionMinor;
	public final int errorFlag;
	public final Date timestamp;
	public final int volumeCount;

	public BlockBitmapsHeader( ByteBuffer in ) {
		versionMajor = in.getShort() & 0xffff;
		versionMinor = in.getShort() & 0xffff;
		errorFlag = in.getInt();
		timestamp = new Date( in.getLong() );
		volumeCount = in.getInt();
	}

	@Override
	public String toString() {
		return String.format( "version=%d.%d timestamp=%tFT%<tT.%<tL errorFlag=0x%x volumes=%d",
			versionMajor, versionMinor, timestamp, errorFlag, volumeCount );
	}

}
