/*
 * Supplies the Windows location of the Dropbox info file to the shared Dropbox base class. The
 * local app data directory is tried first, then the roaming app data directory.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.win;

import com.welvolin.continuity.agent.policy.selection.shortcuts.common.AbstractDropboxShortcut;
import com.welvolin.util.knownfolders.KnownFolder;
import com.welvolin.util.knownfolders.KnownFolders;

import java.io.File;

public class DropboxShortcut extends AbstractDropboxShortcut {

	protected static final String INFO_FILE_LOCATION = "/Dropbox/info.json";

	public DropboxShortcut(DropboxType type) {
		super(type);
	}

	@Override
	protected File getInfoFile() {
		File infoJsonFile = new File(KnownFolders.path(KnownFolder.LocalAppData), INFO_FILE_LOCATION);
		if (!infoJsonFile.exists()) { //fall back to the roaming app data dir
			// The roaming path is returned whether or not the file exists there, so the result may
			// point to a missing file.
			infoJsonFile = new File(KnownFolders.path(KnownFolder.RoamingAppData), INFO_FILE_LOCATION);
		}
		return infoJsonFile;
	}

}
