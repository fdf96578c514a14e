/*
 * Plain holder for change journal metadata: seven 64-bit values and no behavior besides toString.
 * toString prints each value in decimal and then in hex in parentheses, so an id of 255 shows as
 * "id=255 (0xff)". Long.toHexString treats its input as unsigned, so a negative value shows as 16
 * hex digits.
 */
package com.welvolin.util.ntfschangejournal.win32;

public class NativeUsnJournalData {
  public long usnJournalId;
  public long firstUsn;
  public long nextUsn;
  public long lowestValidUsn;
  public long maxUsn;
  public long maximumSize;
  public long allocationDelta;

  @Override
  public String toString() {
    StringBuilder s = new StringBuilder();
    s.append("UsnJournalData [");
    s.append("id=").append(usnJournalId).append(" (0x").append(Long.toHexString(usnJournalId)).append(")");
    s.append(", first=").append(firstUsn).append(" (0x").append(Long.toHexString(firstUsn)).append(")");
    s.append(", next=").append(nextUsn).append(" (0x").append(Long.toHexString(nextUsn)).append(")");
    s.append(", lowest=").append(lowestValidUsn).append(" (0x").append(Long.toHexString(lowestValidUsn)).append(")");
    s.append(", max=").append(maxUsn).append(" (0x").append(Long.toHexString(maxUsn)).append(")");
    s.append(", maxsize=").append(maximumSize).append(" (0x").append(Long.toHexString(maximumSize)).append(")");
    s.append(", allocdelta=").append(allocationDelta).append(" (0x").append(Long.toHexString(allocationDelta)).append(")");
    s.append("]");
    return s.toString();
  }
}
