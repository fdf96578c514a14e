package com.welvolin.util.mapimonitor;

import java.util.Arrays;

/**
 * The MAPI entry id of a store: opaque bytes, equal when their content is.
 */
public class EntryId {

  private final byte[] bytes;

  public EntryId(byte[] bytes) {
    this.bytes = bytes.clone();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof EntryId && Arrays.equals(bytes, ((EntryId) o).bytes);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(bytes);
  }
}
