/*
 * Answers whether a volume supports or has an NTFS change journal, and opens, creates or deletes
 * that journal through a loaded ChangeJournal native binding. Each public method resolves the
 * drive letter to a volume name, opens a journal handle, queries the journal data, and closes the
 * handle in a finally block, so no handle outlives a call. Native UsnExceptions become booleans or
 * are wrapped in ChangeJournalException. Deletion polls the journal until the query no longer
 * reports it or a timeout passes, and it sleeps only while the native error is 1178.
 */
package com.welvolin.util.ntfschangejournal;

import com.welvolin.util.ntfschangejournal.win32.ChangeJournal;
import com.welvolin.util.ntfschangejournal.win32.NativeHandle;
import com.welvolin.util.ntfschangejournal.win32.NativeUsnJournalData;
import com.welvolin.util.ntfschangejournal.win32.UsnException;

import java.util.concurrent.TimeUnit;

public class NTFSChangeJournalImpl implements NTFSChangeJournal {
	/**
	 * Passed to createUsnJournal as the maximum size when no size is given: 1024 * 1024 =
	 * 1,048,576.
	 */
	private final static long DEFAULT_MAXIMUM_SIZE = 1024 * 1024;
	/**
	 * Default allocation delta for a new journal: 1024 * 256 = 262,144.
	 */
	private final static long DEFAULT_ALLOCATION_DELTA = 1024 * 256;

	/**
	 * The native binding shared by every call and handed on to each VolumeChangeJournal this class
	 * returns.
	 */
	private final ChangeJournal cj;

	/**
	 * Uses the native implementation of this platform.
	 */
	public NTFSChangeJournalImpl() throws ChangeJournalException {
		this(ChangeJournal.Implementation.platform());
	}

	public NTFSChangeJournalImpl(ChangeJournal.Implementation imp) throws ChangeJournalException {
		try {
			// The binding is loaded once here, and a load failure makes construction fail with
			// ChangeJournalException.
			cj = ChangeJournal.load(imp);
		} catch (UsnException e) {
			throw new ChangeJournalException("Unable to load implementation", e);
		}
	}

	/**
	 * A failure to resolve the volume name or to open the handle returns false rather than
	 * throwing. A successful query returns true even when it finds no journal, because the check
	 * is about support and not existence.
	 */
	public boolean isChangeJournalSupported(final String driveLetter) throws ChangeJournalException {
		try {
			final String volumeName = cj.getVolumeName(driveLetter);
			NativeHandle hcj = cj.getUsnJournalHandle(volumeName);
			try {
				// Only the outcome matters here. A query error other than 1178 means the volume is
				// treated as unsupported.
				cj.queryUsnJournal(hcj);
				return true;
			} catch (UsnException u) {
				// a journal deletion in progress still means journals are supported
				if (u.getLastError() == 1178)
					return true;
				else
					return false;
			} finally {
				// Runs on each of the three return paths, so the handle opened above is always
				// released.
				cj.closeHandle(hcj);
			}
		} catch (UsnException e) {
			return false;
		}
	}

	/**
	 * Unlike the support check, errors are rethrown. The outer catch covers volume-name resolution
	 * and the inner catch covers opening and querying, so the message tells the two apart.
	 */
	public boolean changeJournalExists(final String driveLetter) throws ChangeJournalException {
		try {
			final String volumeName = cj.getVolumeName(driveLetter);
			try {
				NativeHandle hcj = cj.getUsnJournalHandle(volumeName);
				try {
					NativeUsnJournalData ujd = cj.queryUsnJournal(hcj);
					// The code treats a null query result as no journal on the volume.
					return (ujd != null);
				} finally {
					cj.closeHandle(hcj);
				}
			} catch (UsnException e) {
				throw new ChangeJournalException("error checking for change journal existence: " + volumeName, e);
			}
		} catch (UsnException e) {
			throw new ChangeJournalException("error getting volume name while checking for journal existence: "
					+ driveLetter, e);
		}
	}

	/**
	 * Opens the journal and creates it first when the query returns null, then queries again to
	 * get the new journal's data. The handle is closed before returning, and the returned object
	 * keeps only the binding, the drive letter and this snapshot of the journal data.
	 */
	public VolumeChangeJournal getChangeJournal(final String driveLetter, long maximumSize, long allocationDelta)
			throws ChangeJournalException {
		try {
			final String volumeName = cj.getVolumeName(driveLetter);
			NativeHandle hcj = cj.getUsnJournalHandle(volumeName);
			try {
				NativeUsnJournalData usnJournalData = cj.queryUsnJournal(hcj);

				if (usnJournalData == null) {
					final boolean ret = cj.createUsnJournal(hcj, maximumSize, allocationDelta);
					// These checks run only when assertions are enabled. Otherwise a false create
					// result or a second null query passes through unchecked.
					assert ret;

					usnJournalData = cj.queryUsnJournal(hcj);
					assert usnJournalData != null;
				}

				return new VolumeChangeJournal(cj, driveLetter, usnJournalData);
			} finally {
				cj.closeHandle(hcj);
			}
		} catch (UsnException e) {
			throw new ChangeJournalException("failed to get an active journal handle", e);
		}
	}

	public VolumeChangeJournal getChangeJournal(final String driveLetter) throws ChangeJournalException {
		return getChangeJournal(driveLetter, DEFAULT_MAXIMUM_SIZE, DEFAULT_ALLOCATION_DELTA);
	}

	/**
	 * Returns false at once when no journal exists. Otherwise it issues the delete and then waits
	 * up to the timeout for the query to report no journal, returning true only if the final query
	 * result is null.
	 */
	public boolean deleteChangeJournal(final String driveLetter, long timeout, TimeUnit timeoutUnit) throws ChangeJournalException {
		try {
			final String volumeName = cj.getVolumeName(driveLetter);
			NativeHandle hcj = cj.getUsnJournalHandle(volumeName);
			try {
				NativeUsnJournalData usnJournalData = cj.queryUsnJournal(hcj);

				if (usnJournalData == null)
					return false;

				// flag 1: delete the journal
				final boolean ret = cj.deleteUsnJournal(hcj, usnJournalData.usnJournalId, 1);
				assert ret;

				// The delete can finish asynchronously, so the journal is queried again until it
				// no longer reports one or until the timeout expires.
				usnJournalData = queryOrWait(hcj, timeout, timeoutUnit);

				assert usnJournalData == null;
				return (usnJournalData == null);
			} finally {
				cj.closeHandle(hcj);
			}
		} catch (UsnException e) {
			throw new ChangeJournalException("failed to delete change journal: " + driveLetter, e);
		}
	}

	/**
	 * Milliseconds slept between polls while a delete is still in progress.
	 */
	private final static long DELETE_PAUSE = 1000;

	/**
	 * The timeout is converted to milliseconds, for example 5 SECONDS gives a deadline 5000 ms
	 * from now. Each query that throws is retried after a pause only while the deadline has not
	 * passed. With a 2500 ms timeout, failures at about 0, 1000 and 2000 ms are retried, and the
	 * failure at about 3000 ms is rethrown. A query that succeeds returns at once, whether or not
	 * it finds a journal.
	 */
	private NativeUsnJournalData queryOrWait(NativeHandle hcj, long timeout, TimeUnit timeoutUnit) throws UsnException {
		final long deadline = System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(timeout, timeoutUnit);

		while (true) {
			try {
				return cj.queryUsnJournal(hcj);
			} catch (UsnException e) {
				if (System.currentTimeMillis() > deadline)
					throw e;
				else {
					usnPause(e);
				}
			}
		}
	}

	/**
	 * Sleeps for DELETE_PAUSE only when the error is 1178. Any other error is rethrown at once,
	 * which ends the polling in queryOrWait.
	 */
	private static void usnPause(UsnException e) throws UsnException {
		// 1178: journal delete still in progress
		if (e.getLastError() == 1178) {
			try {
				Thread.sleep(DELETE_PAUSE);
			} catch (InterruptedException i) {
				// An interrupt during the pause is turned into a UsnException, so it leaves the
				// loop like any other failure.
				throw new UsnException("thread interrupted while waiting for journal delete to complete", i);
			}
		} else
			throw e;
	}
}
