/*
 * Declares the native calls that turn a drive letter into a device name, and a file reference
 * number into a handle and then into a path.
 */
package com.welvolin.util.ntfschangejournal.win32;

/**
 * Interface to the operating system functions required
 *
 */
public interface NativeReverseFrnFunctions
{
  public String getDeviceName(String driveLetter) throws UsnException;

  public String getPathFromHandle(NativeHandle handle) throws UsnException;
  
  public NativeHandle getVolumeHandle(String volumeName) throws UsnException;
  
  public NativeHandle getHandleFromFrn(NativeHandle rootHandle, long frn) throws UsnException;
}
