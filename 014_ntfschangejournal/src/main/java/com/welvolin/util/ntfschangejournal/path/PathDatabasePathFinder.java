/*
 * Rebuilds Windows paths from file reference numbers by walking parent links stored in a
 * PathDatabase up to a known root FRN. The database is filled from a batch or from MFT records,
 * and it is then kept current by replaying journal records, of which only close records are
 * applied. By default only directories are stored and symlinks are ignored. Enabling symlinks
 * requires an FrnFinder: symlink FRNs are collected while records are loaded and resolved into
 * links only after all records are in, because resolving a link needs the symlink's full path.
 * frnToPaths can then branch through those links to give several paths.
 */
package com.welvolin.util.ntfschangejournal.path;

import com.welvolin.util.ntfschangejournal.win32.ChangeJournal;
import com.welvolin.util.ntfschangejournal.win32.ExtendedUsnRecord;
import com.welvolin.util.ntfschangejournal.win32.FileAttributes;
import com.welvolin.util.ntfschangejournal.win32.UsnException;
import com.welvolin.util.ntfschangejournal.win32.UsnReasons;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PathDatabasePathFinder implements PathFinder {

	/**
	 * Native error code checked in resolveSymlinks to skip unreadable symlinks when that option is
	 * on.
	 */
	private final static int ERROR_ACCESS_DENIED = 5;

	/**
	 * Empty array passed to toArray only to fix the result type.
	 */
	private final static String[] STRING_ARRAY_TEMPLATE = new String[0];

	private final PathDatabase pdb;
	private final long rootFrn;
	private final String driveLetter;
	/**
	 * Initialised to true, ignoreSymlinks to true and skipSymlinkAccessDenied to false. frnFinder
	 * must be non-null whenever ignoreSymlinks is false.
	 */
	private boolean directoriesOnly;
	private boolean ignoreSymlinks;
	private boolean skipSymlinkAccessDenied;
	private FrnFinder frnFinder;

	/**
	 * The drive letter is validated before any field is set, and an invalid one throws
	 * UsnException.
	 */
	public PathDatabasePathFinder(PathDatabase pdb, String driveLetter, long rootFrn) throws UsnException {
		ChangeJournal.checkDriveLetter(driveLetter);
		this.pdb = pdb;
		this.driveLetter = driveLetter;
		this.rootFrn = rootFrn;
		directoriesOnly = true;
		ignoreSymlinks = true;
		skipSymlinkAccessDenied = false;
		frnFinder = null;
	}

	public PathDatabasePathFinder(final String driveLetter, long rootFrn) throws UsnException {
		// Uses a new in-memory database.
		this(new VolatilePathDatabase(), driveLetter, rootFrn);
	}

	/**
	 * The finder is set before the flag, so the assertion in setIgnoreSymlinks holds. Returns the
	 * previous ignoreSymlinks value.
	 */
	public boolean enableSymlinks(final FrnFinder frnFinder) {
		this.frnFinder = frnFinder;
		return setIgnoreSymlinks(false);
	}

	public boolean disableSymlinks() {
		frnFinder = null;
		return setIgnoreSymlinks(true);
	}

	private boolean setIgnoreSymlinks(boolean toggle) {
		boolean old = ignoreSymlinks;
		ignoreSymlinks = toggle;
		if (!ignoreSymlinks)
			assert frnFinder != null;
		return old;
	}

	public boolean setDirectoriesOnly(boolean toggle) {
		boolean old = directoriesOnly;
		directoriesOnly = toggle;
		return old;
	}

	public boolean setSkipSymlinkAccessDenied(boolean toggle) {
		boolean old = skipSymlinkAccessDenied;
		skipSymlinkAccessDenied = toggle;
		return old;
	}

	/**
	 * Walks parents without following links. An FRN that equals the root gives the drive letter
	 * followed by a backslash. An FRN with no record gives an empty path, which is returned as
	 * null.
	 */
	public String frnToPath(long frn) throws UsnException {
		List<String> results = new ArrayList<String>();
		appendFrnPath(rootFrn, frn, results, false);
		if (results.size() == 1) {
			final String p = results.get(0);
			return (p == null || p.isEmpty()) ? null : p;
		}
		throw new UsnException("not exactly one path found: " + results);
	}

	/**
	 * Follows symlink links, so a single FRN can yield several paths, one for each way of reaching
	 * it.
	 */
	public String[] frnToPaths(final long frn) throws UsnException {
		List<String> results = new ArrayList<String>();
		appendFrnPath(rootFrn, frn, results, true);
		return results.toArray(STRING_ARRAY_TEMPLATE);
	}

	/**
	 * Loads the batch and then resolves the symlinks it contained.
	 */
	public void populateFromBatch(final RecordBatch batch) throws UsnException {
		Collection<Long> symlinks = new ArrayList<Long>();
		populateFromBatch(batch, symlinks);
		resolveSymlinks(symlinks);
	}

	/**
	 * Does not resolve symlinks. It collects their FRNs into the caller's collection, so several
	 * batches can be loaded before one resolveSymlinks call. The i-th element of the batch's FRN,
	 * parent, attribute and name arrays form one record.
	 */
	public Collection<Long> populateFromBatch(final RecordBatch batch, final Collection<Long> symlinks)
			throws UsnException {
		final int length = batch.length();
		for (int i = 0; i < length; i++)
			addSingleRecord(symlinks, batch.frns[i], batch.parentFrns[i], batch.attributes[i], batch.names[i]);
		return symlinks;
	}

	public void populateFromRecords(final Iterable<ExtendedUsnRecord> records) throws UsnException {
		Collection<Long> symlinks = new ArrayList<Long>();
		for (final ExtendedUsnRecord u : records) {
			addSingleRecord(symlinks, u.record.fileReferenceNumber, u.record.parentFileReferenceNumber,
					u.record.fileAttributes, u.name);
		}
		resolveSymlinks(symlinks);
	}

	/**
	 * Does nothing while symlinks are ignored. Otherwise it resolves each collected FRN through
	 * this finder and the configured FrnFinder.
	 */
	public void resolveSymlinks(final Collection<Long> symlinks) throws UsnException {
		if (ignoreSymlinks)
			return;
		assert frnFinder != null;
		resolveSymlinks(pdb, symlinks, this, frnFinder, skipSymlinkAccessDenied);
	}

	/**
	 * Stores a record when it is a directory, or any file when directoriesOnly is off, and also
	 * when it is a symlink being tracked. Tracked symlinks are queued for later resolution. The
	 * FRN is expected to be new, and a false result from addRecord is caught only when assertions
	 * are enabled.
	 */
	private void addSingleRecord(final Collection<Long> symlinks, final long frn, final long parentFrn,
			final int fileAttributes, final String name) {
		final boolean handleSymlink = !ignoreSymlinks && FileAttributes.isSymlink(fileAttributes);
		final boolean handleFile = !directoriesOnly || FileAttributes.isDirectory(fileAttributes);

		if (handleFile || handleSymlink) {
			final boolean ret = pdb.addRecord(frn, parentFrn, name);
			assert ret;

			if (handleSymlink)
				symlinks.add(frn);
		}
	}

	public void updateFromRecords(final Iterable<ExtendedUsnRecord> records) throws UsnException {
		Collection<Long> symlinks = new ArrayList<Long>();
		for (final ExtendedUsnRecord u : records) {
			// The same inclusion rule as addSingleRecord, but tested on the journal record's own
			// attribute helpers.
			final boolean handleSymlink = !ignoreSymlinks && u.isSymlink();
			final boolean handleFile = !directoriesOnly || u.isDirectory();

			// A symlink is queued only when store changed the database and the record is not a
			// deletion, so deleted links are never resolved.
			if ((handleFile || handleSymlink)
					&& store(u.record.fileReferenceNumber, u.record.parentFileReferenceNumber, u.record.reason, u.name))
				if (handleSymlink && !UsnReasons.USN_REASON_FILE_DELETE.isSet(u.record.reason))
					symlinks.add(u.record.fileReferenceNumber);
		}
		resolveSymlinks(symlinks);
	}

	/**
	 * Only close records are applied, and the first matching reason wins. For example, a record
	 * with CLOSE, FILE_CREATE and FILE_DELETE removes the entry. Returns whether the database was
	 * touched.
	 */
	private boolean store(final long frn, final long parentFrn, final int reason, final String name) {
		if (UsnReasons.USN_REASON_CLOSE.isSet(reason)) {
			if (UsnReasons.USN_REASON_FILE_DELETE.isSet(reason)) {
				pdb.removeRecord(frn);
				return true;
			}

			if (UsnReasons.USN_REASON_FILE_CREATE.isSet(reason)) {
				pdb.addRecord(frn, parentFrn, name);
				return true;
			}

			if (UsnReasons.USN_REASON_RENAME_NEW_NAME.isSet(reason)) {
				pdb.updateRecord(frn, parentFrn, name);
				return true;
			}

			if (UsnReasons.USN_REASON_REPARSE_POINT_CHANGE.isSet(reason)) {
				pdb.updateRecord(frn, parentFrn, name);
				return true;
			}
		}
		return false;
	}

	/**
	 * For each symlink FRN, builds its path, maps that path to the referenced FRN and records the
	 * link. An access-denied error (5) skips that symlink only when skipAccessDenied is set, and
	 * every other error is rethrown. A link the database refuses is reported as a UsnException.
	 */
	protected static void resolveSymlinks(final PathDatabase pdb, final Collection<Long> symlinks,
			final PathFinder pathFinder, final FrnFinder frnFinder, final boolean skipAccessDenied) throws UsnException {
		for (long symlinkFrn : symlinks) {
			final String symlinkPath;
			final long referencedFrn;
			try {
				symlinkPath = pathFinder.frnToPath(symlinkFrn);
				referencedFrn = frnFinder.pathToFrn(symlinkPath);
			} catch (UsnException e) {
				if (e.getLastError() == ERROR_ACCESS_DENIED && skipAccessDenied)
					continue;
				throw e;
			}

			final boolean ok = pdb.addLink(symlinkFrn, referencedFrn);
			if (!ok)
				throw new UsnException("unable to resolve symlink for FRN [" + symlinkFrn + "] symlink path ["
						+ symlinkPath + "] referenced FRN [" + referencedFrn + "]");
		}
	}

	/**
	 * One branch of the path walk: the path suffix built so far, the FRN still to be resolved, and
	 * the link FRNs already taken on this branch.
	 */
	private static class Lead {
		public StringBuilder path;
		public long frn;
		public Set<Long> followed;

		public Lead(StringBuilder path, long frn) {
			this.path = path;
			this.frn = frn;
			this.followed = new HashSet<Long>();
		}

		public Lead(long frn) {
			this(new StringBuilder(), frn);
		}

		/**
		 * A branch created when a link is taken copies the path and the followed set and adds the
		 * new FRN, so the same link is not taken twice on one branch.
		 */
		public Lead(final Lead lead, long frn) {
			this(new StringBuilder(lead.path.toString()), frn);
			followed.addAll(lead.followed);
			followed.add(frn);
		}
	}

	/**
	 * Breadth-first walk from frn toward root. Each round, a lead either reaches root and adds the
	 * drive letter plus a backslash, has no record and adds its partial path, or prepends its
	 * entry's name and moves to the parent. For example, with file F named "b.txt" under directory
	 * D named "a" under root, the path grows from "b.txt" to "a\b.txt", and then the drive prefix
	 * is added. When followLinks is set, each linked FRN that has a record and was not yet
	 * followed spawns an extra lead carrying the current suffix.
	 */
	private void appendFrnPath(final long root, final long frn, final Collection<String> results,
			final boolean followLinks) {
		Collection<Lead> leads = new ArrayList<Lead>();
		leads.add(new Lead(frn));
		Collection<Lead> newleads;

		while (!leads.isEmpty()) {
			newleads = new ArrayList<Lead>();

			for (Lead l : leads)
				if (l.frn == root) {
					l.path.insert(0, "\\");
					l.path.insert(0, driveLetter);
					results.add(l.path.toString());
				} else {
					final PathDatabase.FrnEntry e = pdb.getRecord(l.frn);

					// The chain broke before the root, so the partial path is still reported. For
					// a first lead with no record this is an empty string.
					if (e == null)
						results.add(l.path.toString());
					else {
						if (followLinks)
							for (long symFrn : pdb.linksFrom(l.frn)) {
								final PathDatabase.FrnEntry symEntry = pdb.getRecord(symFrn);
								if (symEntry != null && !l.followed.contains(symFrn)) {
									final Lead symLead = new Lead(l, symFrn);
									newleads.add(symLead);
								}
							}

						// No separator goes before the first name, so the suffix never starts with
						// one.
						if (l.path.length() > 0)
							l.path.insert(0, File.separatorChar);

						l.path.insert(0, e.name);
						// The same lead object is reused for its parent, while link branches carry
						// their own copies of the path.
						l.frn = e.parent;
						newleads.add(l);
					}
				}

			leads = newleads;
		}
	}
}
