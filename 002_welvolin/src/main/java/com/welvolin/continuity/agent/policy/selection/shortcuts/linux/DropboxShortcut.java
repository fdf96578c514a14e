/*
 * A Linux Dropbox shortcut whose info file is ".dropbox/info.json" under the user's home
 * directory.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.linux;

import com.welvolin.continuity.agent.policy.selection.shortcuts.common.AbstractDropboxShortcut;

import java.io.File;

import org.apache.commons.lang.SystemUtils;

public class DropboxShortcut extends AbstractDropboxShortcut {

	/**
	 * A final constant, so it can be read even when the superclass constructor calls getInfoFile.
	 */
	private final String INFO_FILE_LOCATION = ".dropbox/info.json";

	public DropboxShortcut(DropboxType type) {
		super(type);
	}

	@Override
	protected File getInfoFile() {
		return new File(SystemUtils.getUserHome(), INFO_FILE_LOCATION);
	}

}
