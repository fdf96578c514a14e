package com.welvolin.blockdelta.bitmaps;

import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.BitSet;
import java.util.Map;

/**
 * Stores BitmapChanges in a CHANGES file and loads them back. The file is big-endian
 * (java.io.DataOutput):
 * <pre>
 * int  magic "BCH1"
 * int  drive count, then per drive: char drive, int range count, per range: long low, long high
 * int  location count, then per location: UTF location, UTF origin, int block size,
 *      int bitmap length in bytes, bytes (bit i of the bitmap is bit i%8 of byte i/8)
 * </pre>
 */
public class BitmapChangesMarshaler {

	private static final int MAGIC = 0x42434831;

	public void store( File file, BitmapChanges changes ) throws IOException {
		DataOutputStream out = new DataOutputStream( new BufferedOutputStream( new FileOutputStream( file ) ) );
		try {
			out.writeInt( MAGIC );
			out.writeInt( changes.markers().size() );
			for( Map.Entry<Character, Ranges> e : changes.markers().entrySet() ) {
				out.writeChar( e.getKey() );
				out.writeInt( e.getValue().ranges.size() );
				for( long[] r : e.getValue().ranges ) {
					out.writeLong( r[0] );
					out.writeLong( r[1] );
				}
			}
			int count = 0;
			for( @SuppressWarnings( "unused" ) String location : changes.locations() ) {
				count++;
			}
			out.writeInt( count );
			for( String location : changes.locations() ) {
				ChangeBitmap bitmap = changes.bitmap( location );
				byte[] bits = bitmap.bits.toByteArray();
				out.writeUTF( location );
				out.writeUTF( changes.origin( location ) );
				out.writeInt( bitmap.blocksize() );
				out.writeInt( bits.length );
				out.write( bits );
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Adds the file's markers and bitmaps to changes and returns it.
	 */
	public BitmapChanges load( File file, BitmapChanges changes ) throws IOException {
		DataInputStream in = new DataInputStream( new BufferedInputStream( new FileInputStream( file ) ) );
		try {
			if( in.readInt() != MAGIC ) {
				throw new IOException( "Not a changes file: " + file );
			}
			for( int drives = in.readInt(); drives > 0; drives-- ) {
				char drive = in.readChar();
				Ranges ranges = changes.markers().get( drive );
				if( ranges == null ) {
					ranges = new Ranges();
					changes.markers().put( drive, ranges );
				}
				for( int n = in.readInt(); n > 0; n-- ) {
					ranges.add( in.readLong(), in.readLong() );
				}
			}
			for( int count = in.readInt(); count > 0; count-- ) {
				String location = in.readUTF();
				String origin = in.readUTF();
				int blocksize = in.readInt();
				byte[] bits = new byte[in.readInt()];
				in.readFully( bits );
				ChangeBitmap bitmap = new ChangeBitmap( blocksize, BitSet.valueOf( bits ) );
				if( changes instanceof BitmapChangesMap ) {
					( (BitmapChangesMap) changes ).store( location, origin, bitmap );
				} else {
					changes.store( location, bitmap );
				}
			}
			return changes;
		} finally {
			in.close();
		}
	}

}
