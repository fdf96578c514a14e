/*
 * Declares per-drive access to NTFS change journal data: whether a journal is supported or exists,
 * its state as a VolumeChangeJournal, and the root FRN. Record batches are streamed through
 * RemoteIterator, either from the MFT for a journal ID, start FRN and deleted-entry flag, or from
 * the journal for a USN.
 */
package com.welvolin.continuity.agent.service.ntfschangejournal;

import com.welvolin.continuity.agent.service.RemoteIterator;
import com.welvolin.util.ntfschangejournal.path.RecordBatch;

public interface NTFSChangeJournalService 
{
	public final static String NAME = "NTFSChangeJournalService";
	
	public VolumeChangeJournal getChangeJournal(String driveLetter) throws NTFSChangeJournalException;
	public boolean changeJournalSupported(String driveLetter) throws NTFSChangeJournalException;
	public boolean changeJournalExists(String driveLetter) throws NTFSChangeJournalException;
	public long getRootFrn(String driveLetter) throws NTFSChangeJournalException;
	public RemoteIterator<RecordBatch> getMFTRecords(String driveLetter, long journalID, long startFrn, boolean includeDeleted) throws NTFSChangeJournalException;
	public RemoteIterator<RecordBatch> getJournalRecords(String driveLetter, long usn) throws NTFSChangeJournalException;
}
