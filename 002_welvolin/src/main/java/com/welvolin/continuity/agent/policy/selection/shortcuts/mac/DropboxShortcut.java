/*
 * Supplies the macOS location of the Dropbox info file, as the user's home directory joined with a
 * fixed relative path, to the shared Dropbox shortcut base class.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.mac;

import com.welvolin.continuity.agent.policy.selection.shortcuts.common.AbstractDropboxShortcut;

import java.io.File;

import org.apache.commons.lang.SystemUtils;

public class DropboxShortcut extends AbstractDropboxShortcut {
	
	private final String INFO_FILE_LOCATION = ".dropbox/info.json";

	public DropboxShortcut(DropboxType type) {
		super(type);
	}

	@Override
	protected File getInfoFile() {
		return new File(SystemUtils.getUserHome(), INFO_FILE_LOCATION);

	}

}
