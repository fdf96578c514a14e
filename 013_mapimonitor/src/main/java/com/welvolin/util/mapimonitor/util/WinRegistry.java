package com.welvolin.util.mapimonitor.util;

import com.sun.jna.Platform;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import java.lang.reflect.InvocationTargetException;

/**
 * Reads string values from the Windows registry. Hosts without a registry have no values.
 */
public class WinRegistry {

  /**
   * @param hkey the root key, e.g. 0x80000002 for HKEY_LOCAL_MACHINE
   * @param wow64 extra access flags, e.g. 256 (KEY_WOW64_64KEY) for the 64-bit view
   * @return the value, or null when it is not there
   */
  public static String readString(int hkey, String key, String valueName, int wow64)
      throws IllegalAccessException, InvocationTargetException {
    WinReg.HKEY root = new WinReg.HKEY(hkey);
    if (!Platform.isWindows() || !Advapi32Util.registryValueExists(root, key, valueName, wow64)) {
      return null;
    }
    return Advapi32Util.registryGetStringValue(root, key, valueName, wow64);
  }
}
