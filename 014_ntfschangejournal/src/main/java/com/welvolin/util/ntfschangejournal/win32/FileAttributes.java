/*
 * Holds the NTFS file attribute bit values, each paired with a text that describes it. Two helpers
 * test a record's attribute mask for the directory bit and the reparse point bit. Each constant is
 * a single bit, so one mask may combine several.
 */
package com.welvolin.util.ntfschangejournal.win32;

/**
 * Models the attributes bitmask
 */
public class FileAttributes
{
  // ------------------------------------------------------------------------
  //
  // NTFS file attributes Constants
  //
  // ------------------------------------------------------------------------

  public static final int FILE_ATTRIBUTE_READONLY = 0x00000001;
  /**
   * Each MEANING_ string describes the bit declared just above it and has no effect on the tests
   * below.
   */
  public static final String MEANING_FILE_ATTRIBUTE_READONLY = "A file or directory that is read-only. For a file, applications can read the file, but cannot write to it or delete it. For a directory, applications cannot delete it.";

  public static final int FILE_ATTRIBUTE_HIDDEN = 0x00000002;
  public static final String MEANING_FILE_ATTRIBUTE_HIDDEN = "The file or directory is hidden. It is not included in an ordinary directory listing.";

  public static final int FILE_ATTRIBUTE_SYSTEM = 0x00000004;
  public static final String MEANING_FILE_ATTRIBUTE_SYSTEM = "A file or directory that the operating system uses a part of, or uses exclusively.";

  /**
   * This is the bit that isDirectory masks; a mask that combines it with other bits still counts
   * as a directory.
   */
  public static final int FILE_ATTRIBUTE_DIRECTORY = 0x00000010;
  public static final String MEANING_FILE_ATTRIBUTE_DIRECTORY = "The handle that identifies a directory.";

  public static final int FILE_ATTRIBUTE_ARCHIVE = 0x00000020;
  public static final String MEANING_FILE_ATTRIBUTE_ARCHIVE = "A file or directory that is an archive file or directory. Applications use this attribute to mark files for backup or removal.";

  public static final int FILE_ATTRIBUTE_DEVICE = 0x00000040;
  public static final String MEANING_FILE_ATTRIBUTE_DEVICE = "Reserved; do not use.";

  /**
   * This bit is meaningful only when no other bit is set, as its text states; the helpers below do
   * not check this.
   */
  public static final int FILE_ATTRIBUTE_NORMAL = 0x00000080;
  public static final String MEANING_FILE_ATTRIBUTE_NORMAL = "A file or directory that does not have other attributes set. This attribute is valid only when used alone.";

  public static final int FILE_ATTRIBUTE_TEMPORARY = 0x00000100;
  public static final String MEANING_FILE_ATTRIBUTE_TEMPORARY = "A file that is being used for temporary storage. File systems avoid writing data back to mass storage if sufficient cache memory is available, because typically, an application deletes a temporary file after the handle is closed. In that scenario, the system can entirely avoid writing the data. Otherwise, the data is written after the handle is closed.";

  public static final int FILE_ATTRIBUTE_SPARSE_FILE = 0x00000200;
  public static final String MEANING_FILE_ATTRIBUTE_SPARSE_FILE = "A file that is a sparse file.";

  /**
   * This is the bit that isSymlink tests; its text covers reparse points in general as well as
   * symbolic links.
   */
  public static final int FILE_ATTRIBUTE_REPARSE_POINT = 0x00000400;
  public static final String MEANING_FILE_ATTRIBUTE_REPARSE_POINT = "A file or directory that has an associated reparse point, or a file that is a symbolic link.";

  public static final int FILE_ATTRIBUTE_COMPRESSED = 0x00000800;
  public static final String MEANING_FILE_ATTRIBUTE_COMPRESSED = "A file or directory that is compressed. For a file, all of the data in the file is compressed. For a directory, compression is the default for newly created files and subdirectories.";

  public static final int FILE_ATTRIBUTE_OFFLINE = 0x00001000;
  public static final String MEANING_FILE_ATTRIBUTE_OFFLINE = "The data of a file is not available immediately. This attribute indicates that the file data is physically moved to offline storage. This attribute is used by Remote Storage, which is the hierarchical storage management software. Applications should not arbitrarily change this attribute.";

  public static final int FILE_ATTRIBUTE_NOT_CONTENT_INDEXED = 0x00002000;
  public static final String MEANING_FILE_ATTRIBUTE_NOT_CONTENT_INDEXED = "The file is not to be indexed by the content indexing service.";

  public static final int FILE_ATTRIBUTE_ENCRYPTED = 0x00004000;
  public static final String MEANING_FILE_ATTRIBUTE_ENCRYPTED = "A file or directory that is encrypted. For a file, all data streams in the file are encrypted. For a directory, encryption is the default for newly created files and subdirectories.";

  public static final int FILE_ATTRIBUTE_VIRTUAL = 0x00010000;
  public static final String MEANING_FILE_ATTRIBUTE_VIRTUAL = "A file is a virtual file";

  // ------------------------------------------------------------------------
  //
  // Static Methods
  //
  // ------------------------------------------------------------------------

  public static boolean isDirectory(int fileAttributes)
  {
    // Masking with the single directory bit and comparing with it is true exactly when that bit is
    // set. For 0x00000030 (directory plus archive) the mask gives 0x10, so the result is true; for
    // 0x00000020 it gives 0, so the result is false.
    return (fileAttributes & FILE_ATTRIBUTE_DIRECTORY) == FILE_ATTRIBUTE_DIRECTORY;
  }

  public static boolean isSymlink(int fileAttributes)
  {
    // True whenever the reparse point bit is set, whatever else the mask holds. Because the two
    // tests are independent, 0x00000410 counts as both a directory and a symlink under these
    // helpers.
    return (fileAttributes & FILE_ATTRIBUTE_REPARSE_POINT) != 0;
  }

}
