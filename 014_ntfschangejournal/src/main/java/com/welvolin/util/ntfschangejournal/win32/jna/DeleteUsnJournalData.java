/*
 * JNA structure naming a journal by its 64-bit id plus delete flags; getFieldOrder fixes the id
 * first, then the flags.
 */
package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class DeleteUsnJournalData extends Structure {
  public long usnJournalId;
  public long deleteFlags; // 1: USN_DELETE_FLAG_DELETE or 2: USN_DELETE_FLAG_NOTIFY
  
  @Override
  protected List getFieldOrder() {
    return Arrays.asList("usnJournalId","deleteFlags");
  }
}
