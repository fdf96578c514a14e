/*
 * Offers the user's home directory as a non-leaf shortcut named "Profile" that reports itself as
 * not inclusive. Whether it is supported is decided once, at construction, by whether the home
 * directory exists.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.common;

import com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut;

import java.io.File;

import org.apache.commons.lang.SystemUtils;

/**
 * Represents the <b>Profile</b> on the given operating system. (i.e. the User's directory)
 * 
 * 
 */
public class UserHomeShortcut extends Shortcut {

	private File homeDirectory;

	private boolean supported = false;

	public UserHomeShortcut() {
		super();
		this.homeDirectory = SystemUtils.getUserHome();
		if (this.homeDirectory.exists()) {
			supported = true;
		}
	}

	@Override
	public String getName() {
		return "Profile";
	}

	@Override
	public File[] getFiles() {
		// The home directory is returned even when isSupported is false.
		return new File[] { homeDirectory };
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	@Override
	public boolean isSupported() {
		return supported;
	}

	@Override
	public boolean isInclusive() {
		return false;
	}

}
