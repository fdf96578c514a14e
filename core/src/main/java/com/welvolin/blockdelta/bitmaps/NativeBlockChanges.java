// Stand-in for the Windows block-filter driver DLL (blockchanges.dll), which is not part of this tree.
package com.welvolin.blockdelta.bitmaps;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The block filter driver as BlockChanges sees it. On Windows this is served by the driver's
 * BLOCKCHANGES_DLL, which is not part of this tree: here each call reports it missing.
 * Elsewhere the filter command uses mock.MockBlockChanges instead.
 *
 * poll and journal write a dump in the BlockBitmaps format to out and return its length, or
 * return 0 while the changes held are fewer than level bytes. poll records markers[i] for the
 * i-th drive connected.
 */
public class NativeBlockChanges {

	public static final String BLOCKCHANGES_DLL = "blockchanges.dll";

	public boolean connect( String[] drives ) throws IOException {
		throw missing();
	}

	public void disconnect() throws IOException {
		throw missing();
	}

	/** Returns whether journaling was on before. */
	public boolean toggleJournaling( boolean enable ) throws IOException {
		throw missing();
	}

	public int poll( ByteBuffer out, int level, long[] markers ) throws IOException {
		throw missing();
	}

	public int journal( ByteBuffer out, int level ) throws IOException {
		throw missing();
	}

	private static IOException missing() {
		return new BlockBitmapsIOException( "The block filter driver (" + BLOCKCHANGES_DLL + ") is not available" );
	}

}
