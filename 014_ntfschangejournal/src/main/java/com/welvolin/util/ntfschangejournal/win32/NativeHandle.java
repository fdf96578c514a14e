package com.welvolin.util.ntfschangejournal.win32;

/**
 * Models an operating system Handle.
 */
public interface NativeHandle
{
  /**
   * @return true if the handle is valid
   */
  public boolean isValid();
}
