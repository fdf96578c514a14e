package com.welvolin.util.ntfschangejournal.win32;

// The USN record retrieved by this call is variable length, because the file name within the structure is variable length.
// To walk the records in the output buffer, you take the address of the current USN record, cast it as a PUSN_RECORD,
// increment it by the value in its RecordLength member, and process the next record.

public class NativeUsnRecord {
  public int     recordLength;
  public short   majorVersion;
  public short   minorVersion;
  /**
   * Reference numbers are shown only in hex by toString.
   */
  public long    fileReferenceNumber;
  public long    parentFileReferenceNumber;
  public long    usn;
  public long    timeStamp; // file system time format
  public int     reason;
  public int     sourceInfo;
  public int     securityId;
  public int     fileAttributes;
  /**
   * Byte count of the UTF-16LE name, so a 5-character name gives 10.
   */
  public short   fileNameLength;
  /**
   * Byte offset of the name from the start of this record, not from the start of the buffer.
   */
  public short   fileNameOffset;

  /**
   * Omits timeStamp, sourceInfo, securityId and fileAttributes, and shows reason only in hex.
   */
  @Override
  public String toString() {
    StringBuilder s = new StringBuilder();
    s.append("UsnRecord [");
    s.append("len=").append(recordLength);
    s.append(", major=").append(majorVersion);
    s.append(", minor=").append(minorVersion);
    s.append(", frn=").append("(0x").append( Long.toHexString(fileReferenceNumber)).append(")" );
    s.append(", pfrn=").append("(0x").append(Long.toHexString(parentFileReferenceNumber)).append(")");
    s.append(", usn=").append(usn).append(" (0x").append(Long.toHexString(usn)).append(")");
    s.append(", reason=").append(" (0x").append(Integer.toHexString(reason)).append(")");
    s.append(", namelen=").append(fileNameLength);
    s.append(", nameoffset=").append(fileNameOffset);
    s.append("]");
    return s.toString();
  }
}
