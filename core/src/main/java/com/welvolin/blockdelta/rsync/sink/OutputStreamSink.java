package com.welvolin.blockdelta.rsync.sink;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the data to an output stream, or to a file that it creates or truncates. Closing this
 * sink closes the stream.
 */
public class OutputStreamSink implements Sink {

  private final OutputStream out;

  public OutputStreamSink(File file) throws IOException {
    this(new BufferedOutputStream(new FileOutputStream(file)));
  }

  public OutputStreamSink(OutputStream out) {
    this.out = out;
  }

  @Override
  public void append(byte[] data, int offset, int length) throws IOException {
    out.write(data, offset, length);
  }

  @Override
  public void flush() throws IOException {
    out.flush();
  }

  @Override
  public void close() throws IOException {
    out.close();
  }

}
