/*
 * Builds a path finder's database in two steps. It first loads the master file table records in a
 * USN range, then replays the change journal over them so that later creates, deletes, renames and
 * reparse changes are applied.
 */
package com.welvolin.util.ntfschangejournal.path;

import com.welvolin.util.ntfschangejournal.win32.ChangeJournal;
import com.welvolin.util.ntfschangejournal.win32.UsnException;

public class PathDatabaseUtils {
	public static void populate(final PathDatabasePathFinder pdpf, final ChangeJournal cj, final String driveLetter,
			long lowUsn, long highUsn) throws UsnException {
		// The MFT load must come first, because journal replay updates and removes entries that
		// the load adds.
		populateFromMft(pdpf, cj, driveLetter, lowUsn, highUsn);
		updateFromJournal(pdpf, cj, driveLetter);
	}

	public static void updateFromJournal(final PathDatabasePathFinder pdpf, final ChangeJournal cj,
			final String driveLetter) throws UsnException {
		// Uses the binding's default journal iterator, without an explicit reason mask.
		pdpf.updateFromRecords(cj.journalIterator(driveLetter));
	}

	public static void populateFromMft(final PathDatabasePathFinder pdpf, final ChangeJournal cj,
			final String driveLetter, long lowUsn, long highUsn) throws UsnException {
		pdpf.populateFromRecords(cj.mftIterator(driveLetter, lowUsn, highUsn));
	}
}
