package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Pointer;
import com.sun.jna.PointerType;

/**
 * A Windows handle as JNA passes it: an opaque pointer.
 */
public class HANDLE extends PointerType {

  public HANDLE() {
  }

  public HANDLE(Pointer p) {
    super(p);
  }
}
