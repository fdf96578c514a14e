/*
 * Pairs a native USN record with its file name and reads the record's reason and attribute bits to
 * classify the change and the kind of object.
 */
package com.welvolin.util.ntfschangejournal.win32;

public class ExtendedUsnRecord
{
  public static enum ChangeType
  {
    FILE_CREATED, FILE_DELETED, FILE_RENAMED, FILE_ATTRIBUTES_CHANGED, FILE_OTHER_CHANGE;
    /**
     * The checks run in a fixed priority. A reason with both the create and delete bits set yields
     * FILE_CREATED, and one with a rename bit and the extended-attribute bit yields FILE_RENAMED.
     * If no checked bit is set, the result is FILE_OTHER_CHANGE.
     */
    public static ChangeType parse(int reason)
    {
      if (UsnReasons.USN_REASON_FILE_CREATE.isSet(reason))
      {
        return FILE_CREATED;
      }

      if (UsnReasons.USN_REASON_FILE_DELETE.isSet(reason))
      {
        return FILE_DELETED;
      }

      if (UsnReasons.USN_REASON_RENAME_NEW_NAME.isSet(reason) || UsnReasons.USN_REASON_RENAME_OLD_NAME.isSet(reason))
      {
        return FILE_RENAMED;
      }

      if (UsnReasons.USN_REASON_EA_CHANGE.isSet(reason))
      {
        return FILE_ATTRIBUTES_CHANGED;
      }

      return FILE_OTHER_CHANGE;
    }
  }

  public final NativeUsnRecord record;
  public final String name;

  public ExtendedUsnRecord(NativeUsnRecord record, String name)
  {
    this.record = record;
    this.name = name;
  }

  @Override
  public String toString()
  {
    return this.record.toString() + " " + this.name;
  }

  public long getUSN()
  {
    return record.usn;
  }

  public long getFRN()
  {
    return record.fileReferenceNumber;
  }

  public long getParentFRN()
  {
    return record.parentFileReferenceNumber;
  }

  public int getReason()
  {
    return record.reason;
  }

  public boolean isSymlink()
  {
    // A null record counts as neither a symlink nor a directory, so isFile reports true for it.
    if (record == null) return false;
    return FileAttributes.isSymlink(record.fileAttributes);
  }

  public boolean isDirectory()
  {
    if (record == null) return false;
    return FileAttributes.isDirectory(record.fileAttributes);
  }

  public boolean isFile()
  {
    // Any reparse point counts as a symlink here, so such entries are never treated as files.
    return !isDirectory() && !isSymlink();
  }

  public ChangeType getChangeType()
  {
    return ChangeType.parse(record.reason);
  }

  public boolean isOldName()
  {
    return UsnReasons.USN_REASON_RENAME_OLD_NAME.isSet(record.reason);
  }

  public String getFileName()
  {
    return name;
  }
}
