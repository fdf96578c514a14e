package com.welvolin.blockdelta.bitmaps.mock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Finds changed blocks by reading the files under each drive, here a directory, and comparing
 * a CRC32 of each 4096-byte block with the one of the previous scan. A new file is changed in
 * all its blocks; a file that shrank or went away has no changes to report.
 */
public class MockBlockChanges extends AbstractMockBlockChanges {

	private final Map<String, long[]> sums = new HashMap<String, long[]>();

	@Override
	protected String device( String drive ) {
		return new File( drive ).getPath();
	}

	@Override
	protected void scan( String drive, Map<String, BitSet> changed ) throws IOException {
		File root = new File( drive );
		scan( root.getPath().length(), root, changed );
	}

	private void scan( int rootLength, File file, Map<String, BitSet> changed ) throws IOException {
		File[] children = file.listFiles();
		if( children != null ) {
			for( File child : children ) {
				scan( rootLength, child, changed );
			}
		} else if( file.isFile() ) {
			long[] now = sums( file );
			long[] before = sums.put( file.getPath(), now );
			BitSet bits = new BitSet();
			for( int i = 0; i < now.length; i++ ) {
				if( before == null || i >= before.length || before[i] != now[i] ) {
					bits.set( i );
				}
			}
			if( !bits.isEmpty() ) {
				changed.put( file.getPath().substring( rootLength ), bits );
			}
		}
	}

	private static long[] sums( File file ) throws IOException {
		long[] sums = new long[(int) ( ( file.length() + BLOCK_SIZE - 1 ) / BLOCK_SIZE )];
		byte[] block = new byte[BLOCK_SIZE];
		InputStream in = new FileInputStream( file );
		try {
			for( int i = 0; i < sums.length; i++ ) {
				int n = 0;
				for( int r; n < BLOCK_SIZE && ( r = in.read( block, n, BLOCK_SIZE - n ) ) > 0; ) {
					n += r;
				}
				CRC32 crc = new CRC32();
				crc.update( block, 0, n );
				sums[i] = crc.getValue() ^ ( (long) n << 32 );
			}
		} finally {
			in.close();
		}
		return sums;
	}

}
