package com.welvolin.blockdelta.rsync.sink;

/**
 * A sink that discards all data written to it.
 */
public class NopSink implements Sink {
  
  /**
   * Every method is a no-op, so use after close is allowed.
   */
  @Override
  public void append(byte[] data, int offset, int length) {
    // Do nothing.
  }
  
  @Override
  public void close() {
    // Do nothing.
  }
  
  @Override
  public void flush() {
    // Do nothing.
  }
  
}
