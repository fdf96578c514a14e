/*
 * Represents one volume's change journal. It pairs the native binding and a drive letter with the
 * journal data captured when the object was created. Iterators over the master file table or the
 * journal, the root FRN and record timestamps are fetched live through the binding, and each
 * native failure is wrapped in ChangeJournalException. The size and USN getters only read the
 * snapshot and are never refreshed.
 */
package com.welvolin.util.ntfschangejournal;

import com.welvolin.util.ntfschangejournal.win32.ChangeJournal;
import com.welvolin.util.ntfschangejournal.win32.ExtendedUsnRecord;
import com.welvolin.util.ntfschangejournal.win32.NativeUsnJournalData;
import com.welvolin.util.ntfschangejournal.win32.UsnException;
import com.welvolin.util.ntfschangejournal.win32.UsnReasons;

import java.util.Date;

public class VolumeChangeJournal {
	private final String driveLetter;
	/**
	 * Snapshot taken at construction, so later changes to the journal are not reflected in the
	 * getters below.
	 */
	private final NativeUsnJournalData journalData;

	private final ChangeJournal cj;

	protected VolumeChangeJournal(ChangeJournal cj, String driveLetter, NativeUsnJournalData usnJournalData)
			throws ChangeJournalException {
		try {
			// An invalid drive letter is rejected here, before any field is set, so no instance
			// with a bad letter is ever created.
			ChangeJournal.checkDriveLetter(driveLetter);
		} catch (UsnException e) {
			throw new ChangeJournalException("Invalid drive letter: " + driveLetter);
		}
		this.cj = cj;
		this.driveLetter = driveLetter;
		journalData = usnJournalData;
	}

	public Iterable<ExtendedUsnRecord> mftIterator() throws ChangeJournalException {
		// Covers the whole valid range, from lowestValidUsn up to maxUsn of the snapshot.
		return mftIterator(getMinUSN(), getMaxUSN());
	}

	public Iterable<ExtendedUsnRecord> journalIterator() throws ChangeJournalException {
		// Uses the mask that combines all reasons, so no record is filtered out by reason.
		return journalIterator(UsnReasons.USN_REASON_MASK.getFlag());
	}

	public Iterable<ExtendedUsnRecord> mftIterator(long lowUsn, long highUsn) throws ChangeJournalException {
		try {
			return cj.mftIterator(driveLetter, lowUsn, highUsn);
		} catch (UsnException e) {
			throw new ChangeJournalException("Failed to create MFT iterator", e);
		}
	}

	public Iterable<ExtendedUsnRecord> journalIterator(int reasonMask) throws ChangeJournalException {
		try {
			return cj.journalIterator(driveLetter, reasonMask);
		} catch (UsnException e) {
			throw new ChangeJournalException("Failed to create journal iterator", e);
		}
	}

	public long getRootFRN() throws ChangeJournalException {
		try {
			// Queried from the volume on each call, not taken from the snapshot.
			return cj.getRootFrn(driveLetter);
		} catch (UsnException e) {
			throw new ChangeJournalException("Error retriving the FRN of the root", e);
		}
	}

	public Date getTimestamp(final ExtendedUsnRecord record) {
		// Only the record's inner native record is passed to the binding to produce the Date.
		return cj.getTimestamp(record.record);
	}

	public String getDriveLetter() {
		return driveLetter;
	}

	public long getJournalID() {
		return journalData.usnJournalId;
	}

	public long getAllocationDelta() {
		return journalData.allocationDelta;
	}

	public long getMaximumSize() {
		return journalData.maximumSize;
	}

	public long getFirstUSN() {
		return journalData.firstUsn;
	}

	public long getNextUSN() {
		return journalData.nextUsn;
	}

	public long getMaxUSN() {
		return journalData.maxUsn;
	}

	/**
	 * Returns lowestValidUsn from the snapshot, which can differ from firstUsn returned by
	 * getFirstUSN.
	 */
	public long getMinUSN() {
		return journalData.lowestValidUsn;
	}

}
