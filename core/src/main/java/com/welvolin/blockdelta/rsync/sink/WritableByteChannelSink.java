/*
 * Writes each appended block straight to the wrapped channel, repeating writes until every byte is
 * out; close closes that channel and flush does nothing.
 */
package com.welvolin.blockdelta.rsync.sink;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

/**
 * Appends the signature data directly to the supplied {@link WritableByteChannel}.
 */
class WritableByteChannelSink implements Sink {
  
  private final WritableByteChannel out;
  
  public WritableByteChannelSink(WritableByteChannel out) {
    this.out = out;
  }
  
  @Override
  public void append(final byte[] data, int offset, int length) throws IOException {
    writeFully(ByteBuffer.wrap(data, offset, length));
  }
  
  @Override
  public void close() throws IOException {
    out.close();
  }
  
  private void writeFully(ByteBuffer buf) throws IOException {
    // One channel write may accept fewer bytes than remain, so writes repeat until the buffer is
    // drained.
    while (buf.hasRemaining()) {
      out.write(buf);
    }
  }
  
  @Override
  public void flush() {
    // No-op.
  }
  
}
