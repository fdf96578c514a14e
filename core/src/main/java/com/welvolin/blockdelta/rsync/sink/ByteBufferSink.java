package com.welvolin.blockdelta.rsync.sink;

import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/**
 * Uses a byte buffer as a signature sink.
 * 
 * The internal buffer will be resized to match output.  After the signature is
 * closed, it cannot be used.
 */
public class ByteBufferSink implements Sink {
  
  private static final int INITIAL_SIZE = 4096;
  
  private ByteBuffer buffer;
  boolean closed = false;
  
  public ByteBufferSink() {
    buffer = ByteBuffer.allocate(INITIAL_SIZE);
  }
  
  /**
   * The buffer can only be used after the {@link #close()} method is 
   * called.
   */
  public ByteBuffer buffer() {
    // The duplicate shares content but has its own position and limit, so callers cannot disturb
    // this sink's buffer.
    return buffer.duplicate();
  }
  
  @Override
  public void append(final byte[] data, int offset, int length) throws IOException {
    try {
      // Doubles capacity until the data fits. For example, with 4090 of 4096 bytes used and 12
      // bytes arriving, the buffer grows to 8192. The flip lets the written bytes be copied
      // across.
      while (buffer.remaining() < length) {
        ByteBuffer b = ByteBuffer.allocate(buffer.capacity() * 2);
        buffer.flip();
        b.put(buffer);
        buffer = b;
      }
      buffer.put(data, offset, length);
    } catch (BufferOverflowException e) {
      throw new RsyncSinkIOException("Error putting data into byte buffer", e);
    }
  }
  
  @Override
  public void close() {
    if (closed) {
      return;
    }
    // Trims the buffer to exactly the written bytes and leaves it ready for reading. The closed
    // flag stops a second flip from emptying it.
    buffer.flip();
    ByteBuffer b = ByteBuffer.allocate(buffer.remaining());
    b.put(buffer);
    b.flip();
    buffer = b;
    closed = true;
  }
  
  @Override
  public void flush() throws IOException {
    // No-op for byte buffers
  }
  
}
