package com.welvolin.util.ntfschangejournal.win32.jna;

import com.welvolin.util.ntfschangejournal.win32.NativeHandle;

/**
 * A handle returned by a kernel32 or ntdll call.
 */
public class JnaNativeHandle implements NativeHandle {

  public final Win32API.HANDLE handle;

  public JnaNativeHandle(Win32API.HANDLE handle) {
    this.handle = handle;
  }

  public boolean isValid() {
    return handle != null && !handle.equals(Win32API.NULL_HANDLE_VALUE) && !handle.equals(Win32API.INVALID_HANDLE_VALUE);
  }

  @Override
  public String toString() {
    return String.valueOf(handle);
  }
}
