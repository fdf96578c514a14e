/*
 * Declares the native journal operations that a back end supplies: opening, creating, querying and
 * deleting a volume's journal, mapping a path to a file reference number, and iterating records.
 */
package com.welvolin.util.ntfschangejournal.win32;

import java.util.Date;
import java.util.Iterator;

/**
 * Interface to the operating system functions required
 *
 */
public interface NativeUsnFunctions
{
  public NativeHandle getUsnJournalHandle(String volumeName) throws UsnException;

  public boolean deleteUsnJournal(NativeHandle hcj, long journalId, int flags) throws UsnException;

  public boolean createUsnJournal(NativeHandle hcj, long maximumSize, long allocationDelta) throws UsnException;

  public NativeUsnJournalData queryUsnJournal(NativeHandle hcj) throws UsnException;

  public long getFrnFromPath(String path) throws UsnException;

  /**
   * ChangeJournal passes volume names here as \\.\ followed by the drive letter, such as \\.\C:,
   * for both iterators.
   */
  public Iterator<ExtendedUsnRecord> mftIterator(final String volumeName, final long lowUsn, final long highUsn) throws UsnException;

  public Iterator<ExtendedUsnRecord> journalIterator(final String volumeName, final int reasonMask) throws UsnException;

  public Date getTimestamp(NativeUsnRecord record);
}
