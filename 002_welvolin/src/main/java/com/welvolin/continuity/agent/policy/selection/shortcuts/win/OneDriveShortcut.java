/*
 * Windows shortcut for the OneDrive folder. The folder is read once, at construction, from the
 * current user's registry, by trying several key paths in order. getFiles and isSupported check at
 * each call that the folder exists, so a folder that disappears later gives no files and is
 * unsupported. A permanent filter hides the folder's entries with GUID-like names.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.win;

import com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinReg;

import java.io.File;

import org.apache.commons.io.filefilter.AbstractFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.log4j.Logger;

public class OneDriveShortcut extends Shortcut {

	private final static Logger log = Logger.getLogger(OneDriveShortcut.class);

	/**
	 * Tried in this order. The first key whose UserFolder value names an existing directory wins.
	 */
	private final static String[] REG_SHORTCUT_PATH_CONTEXTS = new String[] { "Software\\Microsoft\\OneDrive",
			"Software\\Microsoft\\SkyDrive", "Software\\Microsoft\\Windows\\CurrentVersion\\SkyDrive" };

	private final static String REG_SHORTCUT_PATH_KEY = "UserFolder";

	/**
	 * Set only by the constructor. It may be null, or may name a directory that does not exist.
	 */
	private File oneDriveDirectory;

	public OneDriveShortcut() {
		this.oneDriveDirectory = resolveOneDriveDirectory();

	}

	@Override
	public String getName() {
		return "OneDrive";
	}

	@Override
	public File[] getFiles() {
		if (oneDriveDirectory != null && oneDriveDirectory.exists()) {
			return new File[] { oneDriveDirectory };
		} else {
			return new File[0];
		}
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	@Override
	public boolean isSupported() {
		// True only when the resolved directory is non-null and exists at the time of the call.
		return (oneDriveDirectory == null || !oneDriveDirectory.exists()) ? false : true;
	}

	@Override
	public IOFileFilter getPermanentFilter() {
		return new AbstractFileFilter() {

			@Override
			public boolean accept(File file) {
				// Rejects entries whose whole name is a dot followed by five dash-separated groups
				// of 8, 4, 4, 4 and 12 digits or uppercase letters. For example,
				// ".0A1B2C3D-0000-AAAA-1111-0A1B2C3D4E5F" is excluded, while a lowercase version
				// of that name passes.
				return !file.getName().matches("\\.([0-9A-Z]{8})-([0-9A-Z]{4})-([0-9A-Z]{4})-([0-9A-Z]{4})-([0-9A-Z]{12})");
			}
		};
	}
	
	private File resolveOneDriveDirectory() {

		File dir = null;
		log.debug("Resolve OneDrive location...");
		for (String pathContext : REG_SHORTCUT_PATH_CONTEXTS) {
			try {
				log.debug(String.format("Reading registry value from '%s' under '%s'....", pathContext,
						WinReg.HKEY_CURRENT_USER.toString()));
				String registryValue = Advapi32Util.registryGetStringValue(WinReg.HKEY_CURRENT_USER, pathContext,
						REG_SHORTCUT_PATH_KEY);
				log.debug(String.format("OneDrive registry value = %s", registryValue));
				// A value found under a key replaces any earlier one, even when that earlier one
				// did not exist.
				dir = new File(registryValue);
			} catch (Win32Exception e) {
				// When this key or value is missing, dir keeps the value from the previous key.
				// That value already failed the exists check, so the loop moves on.
				log.debug(String.format("OneDrive registry value not found!"));
			}
			if (dir != null && dir.exists()) {
				break;
			}
		}
		if (dir != null && dir.exists()) {
			log.info("Resolved OneDrive location to: " + dir.getAbsolutePath());
		} else {
			log.debug("OneDrive location not found");
		}
		// May be null, or the last path read when none existed. Callers of this field check exists
		// again.
		return dir;
	}

}
