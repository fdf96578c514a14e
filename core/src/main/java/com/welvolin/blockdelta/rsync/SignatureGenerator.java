package com.welvolin.blockdelta.rsync;

import com.welvolin.blockdelta.rsync.signature.Signature;

import java.io.Closeable;
import java.io.IOException;

/**
 * An accumulator for signature sub sections for Signature 
 * entries.
 * <p>
 * Signature generation can be performed two forms.
 * <pre>
 * <li>Accumulating
 * Feed in a subsequent array of bytes, ints or longs at a time
 * <li>Translating
 * Translate an existing checksum signature into another checksum
 * signature at a different offset.
 * </pre>
 *
 * Failure to flush(), may result in buffered data not being emitted.
 */

public interface SignatureGenerator extends Closeable {
   /**
    * Accumulating form: raw bytes from the given range, at the given position.
    */
   void append(long position, byte[] bytes, int offset, int length) throws IOException;
   void append(long position, int[] ints, long[] longs, int offset, int length) throws IOException;
   /**
    * Translating form: entries from original are re-emitted shifted by deltaOffset.
    */
   void append(long deltaOffset, Signature original, int offset, int length) throws IOException;
   /**
    * Required before discarding the generator, or buffered entries may be lost.
    */
   void flush() throws IOException;
}
