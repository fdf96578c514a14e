package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Mirror of SYSTEMTIME; months run from 1 to 12.
 */
public class SystemTime extends Structure {
  public short wYear;
  public short wMonth;
  public short wDayOfWeek;
  public short wDay;
  public short wHour;
  public short wMinute;
  public short wSecond;
  public short wMilliseconds;

  @Override
  protected List getFieldOrder() {
    return Arrays.asList(new String[] {"wYear", "wMonth", "wDayOfWeek", "wDay", "wHour", "wMinute", "wSecond", "wMilliseconds"});
  }
}
