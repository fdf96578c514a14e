package com.welvolin.util.mapimonitor;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;

/**
 * An interface to the native (DLL) code underlying track monitoring.
 */
public interface MapiTracker extends Library {

  /**
   * Loaded once, when the interface is first initialised. A load failure makes every later use of
   * INSTANCE fail. Hosts other than Windows get NoMapiTracker.
   */
  MapiTracker INSTANCE = Platform.isWindows() ? Native.loadLibrary("MAPITracker", MapiTracker.class)
      : new NoMapiTracker();

  /**
   * Updates the MAPI records file.
   * 
   * @return A status code, non-0 on failure.
   */
  int mt_tracker_refresh_records();

  /**
   * Enables logging in the native library.
   */
  void mt_log_on();

  /**
   * Disables logging in the native library.
   */
  void mt_log_off();
}
