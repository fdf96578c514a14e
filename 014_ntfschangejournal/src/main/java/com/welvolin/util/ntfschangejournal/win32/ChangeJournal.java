/*
 * Gives one entry point to the change journal functions of a back end chosen at run time. A static
 * load picks a NativeChangeJournal class by name, by Implementation constant or by the current
 * platform. It instantiates that class by reflection and wraps it, and every instance method then
 * forwards to that back end. Drive letters such as "C:" are checked and then turned into volume
 * names like \\.\C: for the two iterators, or into the root path C:\ to look up the root's file
 * reference number. The iterators are lazy: no native call happens until iterator() is invoked.
 */
package com.welvolin.util.ntfschangejournal.win32;

import com.sun.jna.Platform;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

public class ChangeJournal
{
  /**
   * Names the known back ends; each constant carries the fully qualified class name that load
   * passes to Class.forName.
   */
  public static enum Implementation
  {
    /**
     * These names are loaded by reflection, so renaming the classes means updating these strings.
     * The no-argument load uses the one for this platform.
     */
    JNA("com.welvolin.util.ntfschangejournal.win32.jna.JnaChangeJournal"),
    JINVOKE("com.welvolin.util.ntfschangejournal.win32.jinvoke.JinvokeChangeJournal"),
    FS("com.welvolin.util.ntfschangejournal.win32.fs.FsChangeJournal");

    /**
     * JNA on Windows; elsewhere the journal over the local file system.
     */
    public static Implementation platform()
    {
      // Decided by JNA's platform test on each call, so load() uses the JNA back end on Windows
      // and the file system back end on any other system.
      return Platform.isWindows() ? JNA : FS;
    }

    public final String nativeClassName;

    private Implementation(String name)
    {
      this.nativeClassName = name;
    }
  }

  /**
   * A null name is rejected here with a UsnException before it can reach Class.forName.
   */
  public static ChangeJournal load(String nativeClassName) throws UsnException
  {
    if (nativeClassName == null)
    {
      throw new UsnException("Unable to load (null) implementation");
    }

    return new ChangeJournal(loadNativeChangeJournal(nativeClassName));
  }

  public static ChangeJournal load() throws UsnException
  {
    return load(Implementation.platform());
  }

  public static ChangeJournal load(Implementation imp) throws UsnException
  {
    if (imp == null)
    {
      throw new UsnException("Unable to load (null) implementation");
    }

    return load(imp.nativeClassName);
  }

  /**
   * The class must be on the classpath and have an accessible no-argument constructor; each
   * reflective failure is rethrown as a UsnException that names the class and keeps the cause.
   */
  private static NativeChangeJournal loadNativeChangeJournal(String className) throws UsnException
  {
    try
    {
      @SuppressWarnings("unchecked")
      Class<? extends NativeChangeJournal> nativeChangeJournalClass = (Class<? extends NativeChangeJournal>) Class.forName(className);
      return nativeChangeJournalClass.newInstance();
    }
    catch (ClassNotFoundException e)
    {
      throw new UsnException("Unable to load implementation: " + className, e);
    }
    catch (InstantiationException e)
    {
      throw new UsnException("Unable to load implementation: " + className, e);
    }
    catch (IllegalAccessException e)
    {
      throw new UsnException("Unable to load implementation: " + className, e);
    }
  }

  /**
   * The back end that every instance method delegates to; it is fixed at construction.
   */
  private final NativeChangeJournal functions;

  private ChangeJournal(NativeChangeJournal functions)
  {
    this.functions = functions;
  }

  public boolean closeHandle(NativeHandle hcj)
  {
    return functions.closeHandle(hcj);
  }
  
  public NativeHandle getUsnJournalHandle(String volumeName) throws UsnException
  {
    return functions.getUsnJournalHandle(volumeName);
  }
  
  public boolean deleteUsnJournal(NativeHandle hcj, long journalId, int flags) throws UsnException
  {
    return functions.deleteUsnJournal(hcj, journalId, flags);
  }
  
  public boolean createUsnJournal(NativeHandle hcj, long maximumSize, long allocationDelta) throws UsnException
  {
    return functions.createUsnJournal(hcj, maximumSize, allocationDelta);
  }
  
  public NativeUsnJournalData queryUsnJournal(NativeHandle hcj) throws UsnException
  {
    return functions.queryUsnJournal(hcj);
  }

  public Date getTimestamp(NativeUsnRecord record)
  {
    return functions.getTimestamp(record);
  }
  
  public long getFrnFromPath(String path) throws UsnException
  {
    return functions.getFrnFromPath(path);
  }
  
  public long getRootFrn(String driveLetter) throws UsnException
  {
    checkDriveLetter(driveLetter);
    // Example: "C:" becomes "C:\", and that root's file reference number is then looked up by
    // path.
    final String rootDirecotory = driveLetter + "\\";
    return getFrnFromPath(rootDirecotory);
  }
  
  public String getDeviceName(String driveLetter) throws UsnException
  {
    return functions.getDeviceName(driveLetter);
  }

  public String getPathFromHandle(NativeHandle handle) throws UsnException
  {
    return functions.getPathFromHandle(handle);
  }
  
  public NativeHandle getVolumeHandle(String volumeDeviceName) throws UsnException
  {
    return functions.getVolumeHandle(volumeDeviceName);
  }
  
  public NativeHandle getHandleFromFrn(NativeHandle rootHandle, long frn) throws UsnException
  {
    return functions.getHandleFromFrn(rootHandle, frn);
  }

  public Iterable<ExtendedUsnRecord> journalIterator(final String driveLetter) throws UsnException
  {
    return journalIterator(driveLetter, UsnReasons.USN_REASON_MASK.getFlag());
  }
  
  public Iterable<ExtendedUsnRecord> journalIterator(final String driveLetter, final int reasonMask) throws UsnException
  {
    checkDriveLetter(driveLetter);

    // In Java source this literal is \\.\, so "C:" gives the volume name \\.\C:. The drive letter
    // is checked first, so a malformed letter fails at this call rather than at iteration.
    final String volumeName = "\\\\.\\" + driveLetter;

    return new Iterable<ExtendedUsnRecord>()
    {

      @Override
      public Iterator<ExtendedUsnRecord> iterator()
      {
        // Each call to iterator() asks the back end for a new native iterator, so every for-each
        // loop starts its own walk. The checked UsnException cannot leave iterator(), so it is
        // wrapped in a RuntimeException.
        try
        {
          return functions.journalIterator(volumeName, reasonMask);
        }
        catch (UsnException e)
        {
          throw new RuntimeException("Unable to initialise iterator", e);
        }

      }
    };
  }
  
  public Iterable<ExtendedUsnRecord> mftIterator(final String driveLetter, final long lowUsn, final long highUsn) throws UsnException
  {
    checkDriveLetter(driveLetter);

    final String volumeName = "\\\\.\\" + driveLetter;

    return new Iterable<ExtendedUsnRecord>()
    {

      @Override
      public Iterator<ExtendedUsnRecord> iterator()
      {
        // Same lazy scheme as the journal iterator, with the USN range passed through unchanged.
        try
        {
          return functions.mftIterator(volumeName, lowUsn, highUsn);
        }
        catch (UsnException e)
        {
          throw new RuntimeException("Unable to initialise iterator", e);
        }

      }
    };
  }

  /**
   * Returns the Volume name of the drive letter supplied.
   * 
   * @param driveLetter the drive letter.
   * @return the volume name.
   * @throws UsnException on error.
   */
  public String getVolumeName(String driveLetter) throws UsnException
  {
    try
    {
      checkDriveLetter(driveLetter);
      // A drive that is no root of this machine (as off Windows) is named as given, the way the
      // iterators name it.
      String rootLetter = getDriveLetter(driveLetter);
      return "\\\\.\\" + (rootLetter != null ? rootLetter : driveLetter);
    }
    catch (UsnException e)
    {
      // Both an invalid letter and a failure to read a root's canonical path end up here,
      // rewrapped with the offending letter.
      throw new UsnException("bad drive letter: " + driveLetter, e);
    }
  }

  protected static String getVolumeName(File path) throws UsnException
  {
    try
    {
      // The path is resolved to canonical form first so that the prefix test in getDriveLetter
      // sees an absolute path; on Windows, C:\data\x gives \\.\C:.
      return "\\\\.\\" + getDriveLetter(path.getCanonicalPath());
    }
    catch (IOException e)
    {
      throw new UsnException("unable to get canonical path for: " + path.toString(), e);
    }
  }

  private static String getDriveLetter(String path) throws UsnException
  {
    // Returns the first root whose canonical name, without its trailing backslash, is a prefix of
    // the path, cut to at most two characters. Root C:\ becomes C:, matches C:\data and gives C:.
    // A root such as / keeps its one character. Null means that no root matched.
    for (File r : File.listRoots())
    {
      String rname;

      try
      {
        rname = r.getCanonicalPath();
        if (rname.endsWith("\\"))
        {
          rname = rname.substring(0, rname.length() - 1);
        }
      }
      catch (IOException e)
      {
        throw new UsnException("unable to get canonical path for root: " + r.toString(), e);
      }

      if (path.startsWith(rname))
      {
        return rname.substring(0, Math.min(2, rname.length()));
      }
    }

    return null;
  }

  public static void checkDriveLetter(String driveLetter) throws UsnException
  {
    // A null letter passes without an exception. Otherwise the letter must be exactly two
    // characters ending in a colon, so "C:" passes while "C", "C:\" and "CD:" fail.
    if ((driveLetter != null) && (driveLetter.length() != 2 || !(driveLetter.endsWith(":"))))
    {
      throw new UsnException("Invalid drive letter [" + driveLetter + "] used when creating a reverse path finder");
    }
  }

}
