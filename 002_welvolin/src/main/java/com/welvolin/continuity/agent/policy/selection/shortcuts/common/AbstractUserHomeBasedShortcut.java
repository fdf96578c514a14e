package com.welvolin.continuity.agent.policy.selection.shortcuts.common;

import com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut;

import java.io.File;

import org.apache.commons.lang.SystemUtils;

/**
 * For any <b>common</b> shortcut based off the users home directory. These are
 * generally shortcuts which are not based on anything on the os level and can
 * be treated the same on different OS's
 * 
 * 
 */
public abstract class AbstractUserHomeBasedShortcut extends Shortcut {

	private String name;
	private File shortcutDir;
	private boolean supported;

	/**
	 * The name is also the folder looked up under the home directory, e.g. "Music" gives ~/Music.
	 */
	protected AbstractUserHomeBasedShortcut(String name) {
		super();
		this.name = name;
		File homeDirectory = SystemUtils.getUserHome();
		// If home is missing, shortcutDir stays null and supported stays false.
		if (homeDirectory.exists()) {
			this.shortcutDir = new File(homeDirectory, name);
			// A plain file with that name does not count.
			if (shortcutDir.exists()
					&& shortcutDir.isDirectory()) {
				this.supported = true;
			}
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public File[] getFiles() {
		return new File[] { shortcutDir };
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	@Override
	public boolean isSupported() {
		return supported;
	}

}
