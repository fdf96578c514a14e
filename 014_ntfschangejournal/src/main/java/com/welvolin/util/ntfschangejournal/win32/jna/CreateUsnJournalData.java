/*
 * JNA structure of two 64-bit values, maximum size then allocation delta, laid out in the listed
 * field order.
 */
package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class CreateUsnJournalData extends Structure {
  public long maximumSize;
  public long allocationDelta;
  @Override
  protected List getFieldOrder() {
    return Arrays.asList("maximumSize","allocationDelta");
  }  
}
