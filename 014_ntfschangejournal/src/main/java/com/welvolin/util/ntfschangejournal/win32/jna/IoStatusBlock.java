package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Filled by the native call; a status of 0 passes NtConstants.NT_SUCCESS. Information is
 * pointer-sized, so in a 64-bit process alignment pads status to the native union's 8 bytes.
 */
public class IoStatusBlock extends Structure {
  public int status=0;
  public ULONG_PTR information=new ULONG_PTR();

  @Override
  protected List getFieldOrder() {
    return Arrays.asList("status","information");
  }
}
