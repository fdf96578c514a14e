package com.welvolin.util.ntfschangejournal.win32;

/**
 * Device control codes of the change journal calls, as CTL_CODE(FILE_DEVICE_FILE_SYSTEM, function,
 * method, access) gives them.
 */
public class UsnConstants {
  public static final int FSCTL_ENUM_USN_DATA = 0x900b3;
  public static final int FSCTL_READ_USN_JOURNAL = 0x900bb;
  public static final int FSCTL_CREATE_USN_JOURNAL = 0x900e7;
  public static final int FSCTL_QUERY_USN_JOURNAL = 0x900f4;
  public static final int FSCTL_DELETE_USN_JOURNAL = 0x900f8;
}
