/*
 * Finds the Google Drive database on macOS by trying each known location under the user's
 * Application Support directory and keeping the first one that exists.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.mac;

import com.welvolin.continuity.agent.policy.selection.shortcuts.common.AbstractGoogleDriveShortcut;

import java.io.File;

import org.apache.commons.lang.SystemUtils;

public class GoogleDriveShortcut extends AbstractGoogleDriveShortcut {

	@Override
	protected File resolveGoogleDriveDbLocation() {
		File result = null;
		File googleDriveHomeDir = new File(SystemUtils.getUserHome(), "/Library/Application Support");
		for (String location : GOOGLE_DB_KNOWN_LOCATIONS) {
			result = new File(googleDriveHomeDir, location);
			if (result.exists()) {
				break;
			}
		}
		// If no candidate exists, this is the last path tried, or null when
		// GOOGLE_DB_KNOWN_LOCATIONS is empty.
		return result;
	}

}
