package com.welvolin.blockdelta.bitmaps;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Hex formatting and file mapping helpers for the block delta code.
 */
public class BufferUtils {

	public static String toHexString( byte[] data ) {
		return toHexString( data, 0, data.length );
	}

	/**
	 * Two lower-case hex digits per byte, e.g. {0x0a, 0xff} gives "0aff".
	 */
	public static String toHexString( byte[] data, int offset, int length ) {
		StringBuilder sb = new StringBuilder( 2 * length );
		for( int i = offset; i < offset + length; i++ ) {
			sb.append( Character.forDigit( ( data[i] >> 4 ) & 0xf, 16 ) );
			sb.append( Character.forDigit( data[i] & 0xf, 16 ) );
		}
		return sb.toString();
	}

	/**
	 * Pads s on the left with '0' up to width characters; a longer s is returned unchanged.
	 */
	public static String zeropad( String s, int width ) {
		StringBuilder sb = new StringBuilder();
		for( int i = s.length(); i < width; i++ ) {
			sb.append( '0' );
		}
		return sb.append( s ).toString();
	}

	/**
	 * Maps the whole file read-only. The mapping stays valid after the file is closed.
	 */
	public static ByteBuffer mapFile( File file ) throws IOException {
		RandomAccessFile raf = new RandomAccessFile( file, "r" );
		try {
			return raf.getChannel().map( FileChannel.MapMode.READ_ONLY, 0, raf.length() );
		} finally {
			raf.close();
		}
	}

}
