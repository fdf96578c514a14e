package com.welvolin.util.ntfschangejournal.path;

import com.welvolin.util.ntfschangejournal.win32.ChangeJournal;
import com.welvolin.util.ntfschangejournal.win32.NativeHandle;
import com.welvolin.util.ntfschangejournal.win32.UsnException;

import java.io.File;
import java.io.IOException;

/**
 * Resolves an FRN to a drive-letter path by opening the file by its id and asking the system for
 * its device path.
 */
public class ReverseFrnPathFinder implements PathFinder
{
  // reference to the change journal instance
  private final ChangeJournal cj;

  // the drive letter
  private final String driveLetter;

  // the volume this drive letter represents
  private final String volumeDeviceName;

  /**
   * Create a new reverse path finder for the given drive
   * 
   * @param cj the change journal interface
   * @param driveLetter the drive to perform reverse lookup
   * 
   * @throws UsnException
   */
  public ReverseFrnPathFinder(ChangeJournal cj, String driveLetter) throws UsnException
  {
    this.cj = cj;
    this.driveLetter = driveLetter;

    // Invalid drive letters fail here, before any native lookup is made.
    ChangeJournal.checkDriveLetter(driveLetter);
    this.volumeDeviceName = cj.getDeviceName(this.driveLetter);
  }

  /**
   * Recover the path for the supplied file reference number
   * 
   * @param frn the file reference number
   * 
   * @return the absolute path
   * 
   * @throws UsnException on error
   */
  @Override
  public String frnToPath(long frn) throws UsnException
  {
    String name = convertFrnToOsName(frn);

    // A null name, or one on another device, ends in the exception below, so this method never
    // returns null.
    if (name != null && name.startsWith(this.volumeDeviceName))
    {
      // cut off the volume device name and prepend the drive letter
      name = name.substring(this.volumeDeviceName.length());
      // For example, device name \Device\HarddiskVolume2 and path
      // \Device\HarddiskVolume2\dir\a.txt give C:\\dir\a.txt; canonicalising collapses the doubled
      // separator.
      String fullPath = driveLetter + "\\" + name;

      // normalize any special cases that are not allowed in the win32 path format.
      File f = new File(fullPath);
      try
      {
        return f.getCanonicalPath();
      }
      catch (IOException e)
      {
        throw new UsnException("Unable to recover canonical path for the file [" + fullPath + "]", e);
      }
    }

    throw new UsnException("recovered for FRN [" + Long.toHexString(frn) + "] path [" + name + "] did not start with the volume device name [" + volumeDeviceName + "]");
  }

  /**
   * Resolves the FRN to the operating system's device path of the file.
   * 
   * @param frn the FRN in question
   * @return the device path
   * 
   * @throws UsnException
   */
  private String convertFrnToOsName(long frn) throws UsnException
  {
    NativeHandle hf;
    String name;

    hf = convertFrnToHandle(this.volumeDeviceName, frn);
    try
    {
      name = this.cj.getPathFromHandle(hf);
    }
    finally
    {
      // The file handle is closed even when the path lookup throws.
      this.cj.closeHandle(hf);
    }

    return name;
  }

  /**
   * Converts a FRN to a handle
   * 
   * @param volumeDeviceName the named device
   * @param frn the FRN in question
   * @return the handle
   * 
   * @throws UsnException
   */
  private NativeHandle convertFrnToHandle(String volumeDeviceName, long frn) throws UsnException
  {
    NativeHandle hv, hf;

    hv = this.cj.getVolumeHandle(volumeDeviceName);
    try
    {
      hf = this.cj.getHandleFromFrn(hv, frn);
    }
    finally
    {
      // The volume handle is only needed to open the file handle. The caller owns and must close
      // the returned handle.
      this.cj.closeHandle(hv);
    }

    return hf;
  }

  @Override
  public String[] frnToPaths(long frn) throws UsnException
  {
    // Reverse lookup gives one name per FRN, so the array holds one entry.
    String p = frnToPath(frn);
    if (p == null)
    {
      return new String[0];
    }
    return new String[] { p };
  }
}
