/*
 * Base for Windows shortcuts backed by a known folder. The folder path is looked up once, at
 * construction, and kept as a fixed array of zero or one file. Name and support status are
 * delegated to the known-folder utilities.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.win;

import com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut;
import com.welvolin.util.knownfolders.KnownFolder;
import com.welvolin.util.knownfolders.KnownFolders;

import java.io.File;

public abstract class AbstractKnownFoldersShortcut extends Shortcut {

	private final KnownFolder knownFolder;
	private final File[] FILES;

	public AbstractKnownFoldersShortcut(KnownFolder knownFolder) {
		this.knownFolder = knownFolder;
		// With a null or empty path the shortcut has no files, but it still reports isSupported
		// from KnownFolders.supported.
		String folderPath = KnownFolders.path(knownFolder);
		if (folderPath != null && !folderPath.isEmpty()) {
			FILES = new File[] { new File(folderPath) };
		} else {
			FILES = new File[0];
		}
	}

	@Override
	public final String getName() {
		return knownFolder.getDisplayName();
	}

	@Override
	public final File[] getFiles() {
		// The same array instance is returned on every call.
		return FILES;
	}

	@Override
	public final boolean isLeaf() {
		return false;
	}

	@Override
	public boolean isSupported() {
		return KnownFolders.supported(knownFolder);
	}
}
