package com.welvolin.blockdelta.bitmaps;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A dump of block bitmaps (a .bt file), as the block filter hands it out. All little-endian:
 * <pre>
 * header   BlockBitmapsHeader (version 1.5)
 * volume   string device, i64 marker (-1 for none), u32 file count, then per file:
 *          string path (within the volume), u32 block size, u32 bitmap length in bytes, bytes
 *          (bit i of the bitmap is bit i%8 of byte i/8, set when block i changed)
 * string   u16 length in bytes, then UTF-8
 * </pre>
 */
public class BlockBitmaps {

	static final Charset UTF8 = Charset.forName( "UTF-8" );

	final BlockBitmapsHeader header;
	final List<Volume> volumes = new ArrayList<Volume>();

	static class Volume {
		String device;
		long marker;
		final Map<String, ChangeBitmap> files = new LinkedHashMap<String, ChangeBitmap>();
	}

	public BlockBitmaps( ByteBuffer data ) throws IOException {
		this( data, false );
	}

	public BlockBitmaps( File file, boolean ignoreErrors ) throws IOException {
		this( BufferUtils.mapFile( file ), ignoreErrors );
	}

	/**
	 * With ignoreErrors a dump of another version or one cut short keeps what was read;
	 * without it either throws. The error flag of the header never throws: it is reported.
	 */
	BlockBitmaps( ByteBuffer data, boolean ignoreErrors ) throws IOException {
		ByteBuffer in = data.duplicate().order( ByteOrder.LITTLE_ENDIAN );
		try {
			header = new BlockBitmapsHeader( in );
		} catch( BufferUnderflowException e ) {
			throw new BlockBitmapsIOException( "Bitmap dump too short for its header", e );
		}
		if( !ignoreErrors && ( header.versionMajor != BlockBitmapsHeader.VERSION_MAJOR || header.versionMinor != BlockBitmapsHeader.VERSION_MINOR ) ) {
			throw new BlockBitmapsIOException( "Unsupported bitmap version: " + header );
		}
		try {
			for( int v = 0; v < header.volumeCount; v++ ) {
				Volume volume = new Volume();
				volume.device = string( in );
				volume.marker = in.getLong();
				volumes.add( volume );
				for( int files = in.getInt(); files > 0; files-- ) {
					String path = string( in );
					int blocksize = in.getInt();
					byte[] bits = new byte[in.getInt()];
					in.get( bits );
					volume.files.put( path, new ChangeBitmap( blocksize, BitSet.valueOf( bits ) ) );
				}
			}
		} catch( RuntimeException e ) {
			if( !ignoreErrors ) {
				throw new BlockBitmapsIOException( "Bitmap dump is cut short or corrupt", e );
			}
		}
	}

	private static String string( ByteBuffer in ) {
		byte[] b = new byte[in.getShort() & 0xffff];
		in.get( b );
		return new String( b, UTF8 );
	}

	public void print( PrintStream out ) {
		out.println( header );
		for( Volume volume : volumes ) {
			out.printf( "%s marker=%d files=%d%n", volume.device, volume.marker, volume.files.size() );
			for( Map.Entry<String, ChangeBitmap> file : volume.files.entrySet() ) {
				out.printf( "  %s => %s%n", file.getKey(), file.getValue() );
			}
		}
	}

	/**
	 * Prints the changed extents of each file as [offset, end) byte ranges, reading the dump
	 * from byte start of the file.
	 */
	public static void dumpExtents( PrintStream out, File file, int start, boolean ignoreErrors ) throws IOException {
		ByteBuffer data = BufferUtils.mapFile( file );
		data.position( start );
		BlockBitmaps bitmaps = new BlockBitmaps( data.slice(), ignoreErrors );
		out.println( bitmaps.header );
		for( Volume volume : bitmaps.volumes ) {
			for( Map.Entry<String, ChangeBitmap> f : volume.files.entrySet() ) {
				out.printf( "%s%s", volume.device, f.getKey() );
				ChangeBitmap bitmap = f.getValue();
				for( long offset = 0; bitmap.hasChanges() && offset <= bitmap.maxChanged(); offset = bitmap.next( offset ) ) {
					if( bitmap.isChanged( offset ) ) {
						out.printf( " [%d,%d)", offset, bitmap.next( offset ) );
					}
				}
				out.println();
			}
		}
	}

}
