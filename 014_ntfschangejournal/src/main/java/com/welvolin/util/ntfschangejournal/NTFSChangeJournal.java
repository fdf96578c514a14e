/*
 * Contract for opening, probing and checking a volume's change journal by drive letter, reporting
 * failures as checked exceptions.
 */
package com.welvolin.util.ntfschangejournal;

public interface NTFSChangeJournal {
	public VolumeChangeJournal getChangeJournal(String driveLetter) throws ChangeJournalException;

	public boolean isChangeJournalSupported(String driveLetter) throws ChangeJournalException;

	public boolean changeJournalExists(String driveLetter) throws ChangeJournalException;
}
