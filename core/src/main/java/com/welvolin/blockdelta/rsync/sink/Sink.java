package com.welvolin.blockdelta.rsync.sink;

import java.io.Closeable;
import java.io.IOException;

/**
 * A signature sink is the receiver of the bytes of a signature as the signature
 * is built.  Implementations should write all data to a more permanent location
 * and call {@link #close()}
 */
public interface Sink extends Closeable {
  
  /**
   * Appends a block of signature bytes to this sink.
   * 
   * @param data  The signature bytes.
   * @param offset  The position in {@code data} to start from.
   * @param length  The number of bytes to append.
   */
  void append(byte[] data, int offset, int length) throws IOException;
  
  /**
   * Flushes this signature; even though the sink is not yet closed, any data
   * written at this point should be persisted.
   * 
   * When this call completes, any signatures added before it is called should
   * be available to the user.
   */
  void flush() throws IOException;
  
}
