package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.IntegerType;
import com.sun.jna.Native;

/**
 * An unsigned integer of pointer width.
 */
public class ULONG_PTR extends IntegerType {
  private static final long serialVersionUID = 1L;

  public ULONG_PTR() {
    this(0);
  }

  public ULONG_PTR(long value) {
    super(Native.POINTER_SIZE, value, true);
  }
}
