package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Mirror of SECURITY_ATTRIBUTES.
 */
public class SecurityAttributes extends Structure {
  public int dwLength = size();
  public Pointer lpSecurityDescriptor;
  public boolean bInheritHandle;

  @Override
  protected List getFieldOrder() {
    return Arrays.asList(new String[] {"dwLength", "lpSecurityDescriptor", "bInheritHandle"});
  }
}
