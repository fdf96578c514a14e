/*
 * Single-bit object attribute flags to combine with OR; OBJ_VALID_ATTRIBUTES (1010) is exactly the
 * sum of the other seven, so it masks them all.
 */
package com.welvolin.util.ntfschangejournal.win32;

public class ObjectAttributeConstants {

  public static final int OBJ_INHERIT = 2;
  public static final int OBJ_PERMANENT = 16;
  public static final int OBJ_EXCLUSIVE = 32;
  public static final int OBJ_CASE_INSENSITIVE = 64;
  public static final int OBJ_OPENIF = 128;
  public static final int OBJ_OPENLINK = 256;
  public static final int OBJ_KERNEL_HANDLE = 512;
  public static final int OBJ_VALID_ATTRIBUTES = 1010;

}
