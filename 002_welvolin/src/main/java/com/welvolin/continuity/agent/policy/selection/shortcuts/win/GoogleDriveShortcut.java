/*
 * Finds the Google Drive database on Windows by trying each known location under the local app
 * data directory and stopping at the first one that exists.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.win;

import com.welvolin.continuity.agent.policy.selection.shortcuts.common.AbstractGoogleDriveShortcut;
import com.welvolin.util.knownfolders.KnownFolder;
import com.welvolin.util.knownfolders.KnownFolders;

import java.io.File;

public class GoogleDriveShortcut extends AbstractGoogleDriveShortcut {

	@Override
	protected File resolveGoogleDriveDbLocation() {
		File result = null;
		for(String location : GOOGLE_DB_KNOWN_LOCATIONS){
			result = new File(KnownFolders.path(KnownFolder.LocalAppData), location);
			log.debug("Trying to resolve google drive db using path: "+result.getAbsolutePath());
			if(result.exists()){
				break;
			}
		}
		// If no candidate exists, this is the last path tried, or null when
		// GOOGLE_DB_KNOWN_LOCATIONS is empty.
		return result;
	}
	
}
