/*
 * Maps each change-reason bit to a readable meaning and decodes a reason word into the list of its
 * bits. Each constant holds one flag. isSet tests that flag against a value with a bitwise AND.
 * getAllReasons walks values() in declaration order and collects every constant whose flag
 * overlaps the value.
 */
package com.welvolin.util.ntfschangejournal.win32;

import java.util.ArrayList;
import java.util.Collection;

public enum UsnReasons {
  /**
   * Covers all 32 bits and has no meaning text. isSet is therefore true for any nonzero value, so
   * getAllReasons lists this constant first whenever any bit is set, and getMeaning returns null
   * for it.
   */
  USN_REASON_MASK                 ( 0xFFFFFFFF,    null),
  /**
   * As an int, 0x80000000 is negative, but isSet still works because it only checks whether the
   * AND is nonzero.
   */
  USN_REASON_CLOSE                (0x80000000,"The file or directory is closed."),
  USN_REASON_DATA_OVERWRITE       (0x00000001,"The data in the file or directory is overwritten."),
  USN_REASON_DATA_EXTEND          (0x00000002,"The file or directory is extended (added to)."),
  USN_REASON_DATA_TRUNCATION      (0x00000004,"The file or directory is truncated."),

  USN_REASON_NAMED_DATA_OVERWRITE (0x00000010,"The data in one or more named data streams for a file is overwritten."),
  USN_REASON_NAMED_DATA_EXTEND    (0x00000020,"The one or more named data streams for a file are extended (added to)."),
  USN_REASON_NAMED_DATA_TRUNCATION(0x00000040,"The one or more named data streams for a file is truncated."),
  USN_REASON_FILE_CREATE          (0x00000100,"The file or directory is created for the first time."),
  USN_REASON_FILE_DELETE          (0x00000200,"The file or directory is deleted."),

  USN_REASON_EA_CHANGE            (0x00000400,"The user made a change to the extended attributes of a file or directory. These NTFS file system attributes are not accessible to Windows-based applications."),
  USN_REASON_SECURITY_CHANGE      (0x00000800,"A change is made in the access rights to a file or directory."),
  USN_REASON_RENAME_OLD_NAME      (0x00001000,"The file or directory is renamed, and the file name in the USN_RECORD structure is the previous name."),
  USN_REASON_RENAME_NEW_NAME      (0x00002000,"A file or directory is renamed, and the file name in the USN_RECORD structure is the new name."),
  USN_REASON_INDEXABLE_CHANGE     (0x00004000,"A user changes the FILE_ATTRIBUTE_NOT_CONTENT_INDEXED attribute. That is, the user changes the file or directory from one where content can be indexed to one where content cannot be indexed, or vice versa. Content indexing permits rapid searching of data by building a database of selected content."),
  USN_REASON_BASIC_INFO_CHANGE    (0x00008000,"A user has either changed one or more file or directory attributes (for example, the read-only, hidden, system, archive, or sparse attribute), or one or more time stamps."),
  USN_REASON_HARD_LINK_CHANGE     (0x00010000,"An NTFS file system hard link is added to or removed from the file or directory.\tAn NTFS file system hard link, similar to a POSIX hard link, is one of several directory entries that see the same file or directory."),

  USN_REASON_COMPRESSION_CHANGE   (0x00020000,"The compression state of the file or directory is changed from or to compressed."),
  USN_REASON_ENCRYPTION_CHANGE    (0x00040000,"The file or directory is encrypted or decrypted."),
  USN_REASON_OBJECT_ID_CHANGE     (0x00080000,"The object identifier of a file or directory is changed."),
  USN_REASON_REPARSE_POINT_CHANGE (0x00100000,"The reparse point that is contained in a file or directory is changed, or a reparse point is added to or deleted from a file or directory."),
  USN_REASON_STREAM_CHANGE        (0x00200000,"A named stream is added to or removed from a file, or a named stream is renamed."),
  ;

  private final int flag;
  private final String meaning;

  private UsnReasons(int flag, String meaning) {
    this.flag = flag;
    this.meaning = meaning;
  }

  public int getFlag() {
    return flag;
  }

  public String getMeaning() {
    return meaning;
  }

  /**
   * True when value and flag share any bit; for example, 0x80000102 sets CLOSE, DATA_EXTEND and
   * FILE_CREATE, as well as MASK.
   */
  public boolean isSet(int value) {
    return (value & flag) != 0;
  }

  /**
   * Results follow declaration order, not bit order: 0x00000201 gives MASK, DATA_OVERWRITE,
   * FILE_DELETE. A value of 0 yields an empty list. Bits that no constant declares, such as 0x8,
   * are matched only by MASK. Each call builds a new list.
   */
  public static Collection<UsnReasons> getAllReasons(int value) {
    Collection<UsnReasons> allReasons = new ArrayList<UsnReasons>();
    for (UsnReasons reason : values()) {
      if (reason.isSet(value)) {
        allReasons.add(reason);
      }
    }
    return allReasons;
  }
}
