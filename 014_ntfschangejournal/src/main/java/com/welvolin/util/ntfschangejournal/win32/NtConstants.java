/*
 * Constant values for native NT and Win32 file calls used by the change journal code:
 * create-option bit flags, attribute masks, create dispositions and their reported outcomes, and a
 * few status and error numbers. NT_SUCCESS is the only method and simply compares a status with
 * STATUS_SUCCESS.
 */
package com.welvolin.util.ntfschangejournal.win32;

// NtCreateFile() CreateOptions

public class NtConstants {
  public final static int STATUS_SUCCESS = 0;
  /**
   * True only when status equals STATUS_SUCCESS (0); every other value, including positive ones,
   * counts as unsuccessful here.
   */
  public static boolean NT_SUCCESS(int status) {
    return status == STATUS_SUCCESS;
  }

  /**
   * Create options are single bits to be combined with OR; for example FILE_OPEN_BY_FILE_ID |
   * FILE_SYNCHRONOUS_IO_NONALERT gives 0x2020.
   */
  public final static int FILE_DIRECTORY_FILE                 =  0x001;
  public final static int FILE_WRITE_THROUGH                  =  0x002;
  public final static int FILE_SEQUENTIAL_ONLY                =  0x004;
  public final static int FILE_NO_INTERMEDIATE_BUFFERING      =  0x008;
  public final static int FILE_SYNCHRONOUS_IO_ALERT           =  0x010;
  public final static int FILE_SYNCHRONOUS_IO_NONALERT        =  0x020;
  public final static int FILE_NON_DIRECTORY_FILE             =  0x040;
  public final static int FILE_CREATE_TREE_CONNECTION         =  0x080;
  public final static int FILE_COMPLETE_IF_OPLOCKED           =  0x100;
  public final static int FILE_NO_EA_KNOWLEDGE                =  0x200;
  public final static int FILE_OPEN_FOR_RECOVERY              =  0x400;
  public final static int FILE_RANDOM_ACCESS                  =  0x800;
  public final static int FILE_DELETE_ON_CLOSE                = 0x1000;
  public final static int FILE_OPEN_BY_FILE_ID                = 0x2000;
  public final static int FILE_OPEN_FOR_BACKUP_INTENT         = 0x4000;
  public final static int FILE_NO_COMPRESSION                 = 0x8000;
  public final static int FILE_RESERVE_OPFILTER               = 0x100000;
  public final static int FILE_TRANSACTED_MODE                = 0x200000;
  public final static int FILE_OPEN_OFFLINE_FILE              = 0x400000;
  public final static int FILE_OPEN_FOR_FREE_SPACE_QUERY      = 0x800000;


  /**
   * Attribute masks: ANDing an attribute value with one of these keeps only the bits the mask
   * allows.
   */
  public final static int FILE_ATTRIBUTE_VALID_FLAGS          = 0x00007FB7;

  public static final int  FILE_ATTRIBUTE_VALID_SET_FLAGS    = 0x000031A7;

  // FILE_CREATE Disposition
  public static final int FILE_SUPERSEDED        = 0;
  /**
   * These outcome codes reuse the numbers 0 to 5 that the dispositions below also use, so a bare
   * number does not show which set it belongs to.
   */
  public static final int FILE_OPENED            = 1;
  public static final int FILE_CREATED           = 2;
  public static final int FILE_OVERWRITTEN       = 3;
  public static final int FILE_EXISTS            = 4;
  public static final int FILE_DOES_NOT_EXIST    = 5;

  // Create Disposition

  public static final int FILE_SUPERSEDE         = 0;
  public static final int FILE_OPEN              = 1;
  public static final int FILE_CREATE            = 2;
  public static final int FILE_OPEN_IF           = 3;
  public static final int FILE_OVERWRITE         = 4;
  public static final int FILE_OVERWRITE_IF      = 5;
  /**
   * One more than the largest disposition, FILE_OVERWRITE_IF (5).
   */
  public static final int FILE_MAXIMUM_DISPOSITION   = 6;

  // Status and Win32 error codes that the journal calls test for
  public static final int STATUS_FILE_IS_A_DIRECTORY = NtStatus.STATUS_FILE_IS_A_DIRECTORY;
  /**
   * Win32 last-error numbers, a separate numbering from NT status values such as
   * STATUS_FILE_IS_A_DIRECTORY above.
   */
  public static final int ERROR_INVALID_FUNCTION = 1;
  public static final int ERROR_JOURNAL_NOT_ACTIVE = 1179;
}
