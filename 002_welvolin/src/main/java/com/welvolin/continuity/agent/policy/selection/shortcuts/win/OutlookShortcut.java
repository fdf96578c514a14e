/*
 * Windows shortcut covering the Outlook data gathered through a MAPI delegate. It returns the
 * message stores from the delegate's state, captured at construction, together with the signature
 * files and the NK2 cache files from the roaming app data folder. getFiles records the signature
 * and cache files. getModified then judges those files by date and every other file by the MAPI
 * state's own Modified. Support depends on the delegate reporting the MAPI add-in as enabled.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.win;

import com.welvolin.continuity.agent.mapi.MapiDelegate;
import com.welvolin.continuity.agent.mapi.State;
import com.welvolin.continuity.agent.policy.selection.Modified;
import com.welvolin.continuity.agent.policy.selection.ModifiedByDate;
import com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut;
import com.welvolin.util.knownfolders.KnownFolder;
import com.welvolin.util.knownfolders.KnownFolders;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;

public class OutlookShortcut extends Shortcut {

	private final MapiDelegate mapiDelegate;

	/**
	 * Null until getFiles first runs, and replaced on each call. Until then getModified treats
	 * every file as a store.
	 */
	private List<File> otherFiles;

	private final Modified otherFilesModified = new ModifiedByDate();

	/**
	 * Taken from the delegate once, in the constructor. Later changes to the delegate's state are
	 * not seen here.
	 */
	private State currentState;

	public OutlookShortcut(MapiDelegate mapiDelegate) {
		super();
		this.mapiDelegate = mapiDelegate;
		this.currentState = mapiDelegate.getCurrentState();
	}

	@Override
	public File[] getFiles() {
		File[] result = currentState.getStores();
		File[] signatureFiles = signatureFiles();
		File[] cacheFiles = cacheFiles();
		// Must run before the arrays are merged, so that only signature and cache files, and no
		// stores, are recorded as date-judged.
		indexOtherFiles(signatureFiles, cacheFiles);
		result = (File[]) ArrayUtils.addAll(result, signatureFiles);
		result = (File[]) ArrayUtils.addAll(result, cacheFiles);
		return result;
	}

	private void indexOtherFiles(File[] signatureFiles, File[] cacheFiles) {
		this.otherFiles = new ArrayList<File>();
		Collections.addAll(otherFiles, signatureFiles);
		Collections.addAll(otherFiles, cacheFiles);
	}

	private File[] signatureFiles() {
		// Each missing piece gives an empty array rather than null, so the merges in getFiles
		// always get arrays: a null app data path, or a missing Signatures directory.
		String path = KnownFolders.path(KnownFolder.RoamingAppData);
		if (path != null) {
			File applicationData = new File(path);
			File signaturesDir = new File(applicationData, "Microsoft" + File.separator + "Signatures");
			if (signaturesDir.exists()) {
				// A null extension array with recursion lists every file in the Signatures tree,
				// whatever its type.
				Collection<File> files = FileUtils.listFiles(signaturesDir, null, true);
				return files.toArray(new File[files.size()]);
			}
		}
		return new File[0];
	}

	private File[] cacheFiles() {
		String path = KnownFolders.path(KnownFolder.RoamingAppData);
		if (path != null) {
			File applicationData = new File(path);
			File outlookDir = new File(applicationData, "Microsoft" + File.separator + "Outlook");
			if (outlookDir.exists()) {
				// Only files with the NK2 extension, searched recursively under the Outlook
				// directory.
				Collection<File> files = FileUtils.listFiles(outlookDir, new String[] { "NK2" }, true);
				return files.toArray(new File[files.size()]);
			}
		}
		return new File[0];
	}

	@Override
	public String getName() {
		return "Outlook";
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	@Override
	public boolean isSupported() {
		return mapiDelegate.isMapiAddinEnabled();
	}

	@Override
	public Modified getModified(File file) {
		// Matching is by File equality on the list from the last getFiles call, so a file must be
		// given in the same path form to count as a signature or cache file.
		if (null != otherFiles && otherFiles.contains(file)) {
			return otherFilesModified;
		} else {
			return this.currentState.getModified();
		}
	}

}
