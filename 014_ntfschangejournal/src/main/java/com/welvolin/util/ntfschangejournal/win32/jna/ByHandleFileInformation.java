/*
 * JNA mapping of a file information block filled by a native call, laid out as thirteen
 * consecutive 32-bit fields. getFieldOrder must list the names in the exact native order, because
 * JNA lays out memory by that list.
 */
package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class ByHandleFileInformation extends Structure {
  public int dwFileAttributes;
  public int ftCreationTimeHigh;
  public int ftCreationTimeLo;
  public int ftLastAccessTimeHigh;
  public int ftLastAccessTimeLo;
  public int ftLastWriteTimeHigh;
  public int ftLastWriteTimeLo;
  public int dwVolumeSerialNumber;
  /**
   * Size and index are each split across two ints; combine them as ((long) high << 32) | (low &
   * 0xFFFFFFFFL) so that a negative low half is not sign-extended.
   */
  public int nFileSizeHigh;
  public int nFileSizeLow;
  public int nNumberOfLinks;
  public int nFileIndexHigh;
  public int nFileIndexLow;
  @Override
  protected List getFieldOrder() {
    return Arrays.asList(new String[] {
        "dwFileAttributes",
        "ftCreationTimeHigh",
        "ftCreationTimeLo",
        "ftLastAccessTimeHigh",
        "ftLastAccessTimeLo",
        "ftLastWriteTimeHigh",
        "ftLastWriteTimeLo",
        "dwVolumeSerialNumber",
        "nFileSizeHigh",
        "nFileSizeLow",
        "nNumberOfLinks",
        "nFileIndexHigh",
        "nFileIndexLow"
    });
  }
  
}
