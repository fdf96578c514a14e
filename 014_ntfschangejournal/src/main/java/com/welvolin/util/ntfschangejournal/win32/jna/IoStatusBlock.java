package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Filled by the native call; a status of 0 passes NtConstants.NT_SUCCESS.
 */
public class IoStatusBlock extends Structure {
  public int status=0;
  public int information=0;

  @Override
  protected List getFieldOrder() {
    return Arrays.asList("status","information");
  }
}
