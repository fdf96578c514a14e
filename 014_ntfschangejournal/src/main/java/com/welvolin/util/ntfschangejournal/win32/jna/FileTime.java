/*
 * JNA mapping of a 64-bit time split into two 32-bit halves, with the low half first in memory.
 */
package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class FileTime extends Structure {
  public int dwLowDateTime;
  public int dwHighDateTime;
  @Override
  protected List getFieldOrder() {
    return Arrays.asList(new String[] {"dwLowDateTime","dwHighDateTime"});
  }
}
