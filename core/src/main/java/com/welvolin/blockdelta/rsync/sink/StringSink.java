package com.welvolin.blockdelta.rsync.sink;

import com.welvolin.blockdelta.bitmaps.BufferUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Records each appended block as a hex string, with the first four bytes
 * separated from the rest by a colon.
 */
public class StringSink implements Sink {
  
  private final Collection<String> hex = new ArrayList<String>();

  public String toString() {
    return hex.toString();
  }
  
  /**
   * Returns a copy, so callers cannot alter the recorded list.
   */
  public List<String> signatures() {
    return new ArrayList<String>(hex);
  }
  
  @Override
  public void append(final byte[] data, int offset, int length) {
    // Requires length of at least 4. For a 12-byte record this gives 8 hex digits, a colon, and 16
    // hex digits. Header records are split the same way.
    StringBuilder sb = new StringBuilder();
    sb.append(BufferUtils.toHexString(data, offset, 4));
    sb.append(":");
    sb.append(BufferUtils.toHexString(data, offset + 4, length - 4));
    hex.add(sb.toString());
  }
  
  @Override
  public void close() {
    // NOP
  }
  
  @Override
  public void flush() {
    // NOP
  }
  
}
