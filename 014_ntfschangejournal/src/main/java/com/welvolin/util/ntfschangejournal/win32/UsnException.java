/*
 * Checked exception for change journal failures. The Win32 last-error code is fixed at
 * construction and is 0 unless the int constructor is used. The NT status can be set afterwards
 * and defaults to 0.
 */
package com.welvolin.util.ntfschangejournal.win32;

public class UsnException extends Exception {
  private static final long serialVersionUID = 1L;
  private final int lastError;
  private int ntStatus;

  public UsnException(String msg, Throwable cause) { super(msg,cause); lastError=0;}
  public UsnException(String msg) { super(msg); lastError=0; }
  public UsnException(String msg, int lastError) { super(msg); this.lastError=lastError; }

  public int getLastError(){ return lastError; }
  public void setNtStatus(int ntStatus){this.ntStatus=ntStatus;}
  public int getNtStatus(){return ntStatus;}
  /**
   * Only the last error is appended; the NT status does not appear in this text.
   */
  @Override
  public String toString() { return super.toString() + " last error = " + lastError; }
}
