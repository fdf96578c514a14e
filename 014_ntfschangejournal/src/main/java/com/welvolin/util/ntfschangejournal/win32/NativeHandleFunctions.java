package com.welvolin.util.ntfschangejournal.win32;

/**
 * Operating system functions that deal with NativeHandles
 *
 */
public interface NativeHandleFunctions
{
  /**
   * Returns whether the close succeeded; callers in finally blocks ignore the result.
   */
  public boolean closeHandle(NativeHandle hcj);
  
}
