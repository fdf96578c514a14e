package com.welvolin.continuity.agent.util;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.common.util.OperatingSystem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility to determine if a given file resides on a removable drive.
 */
public class RemovableDrives {
	private Map<String, Drive.DriveType> driveTypeMap = new HashMap<>();

	public RemovableDrives() {
		// Drive types are read once, here. Off Windows the map stays empty and isOnRemovableDrive
		// returns false before it reads the map.
		if (OperatingSystem.isWindows()) {
			refreshDriveTypes();
		}
	}

	private void refreshDriveTypes() {
		driveTypeMap.clear();
		for (Drive drive : WindowsDriveUtil.getDrives()) {
			if (drive != null && drive.getDriveType() != null
					&& drive.getName() != null) {
				driveTypeMap.put(drive.getName().toLowerCase(), drive.getDriveType());
			}
		}
		// Runs after the logical disks, so a USB letter's reported type is overwritten with
		// REMOVABLE_DISK.
		for (String drive : WindowsDriveUtil.getUSBDrives()) {
			if (drive != null) {
				driveTypeMap.put(drive.toLowerCase(), Drive.DriveType.REMOVABLE_DISK);
			}
		}
	}
	
	public boolean isOnRemovableDrive(File file) throws UnknownDriveException {
		if (!OperatingSystem.isWindows()) {
			return false;
		}

		if (file == null) {
			throw new IllegalArgumentException();
		}

		// Get the volume that the file resides in.
		File pathVolume = FileUtil.getVolume(file);

		// Convert the volume letter to the string key.
		String key = pathVolume.getAbsolutePath().toLowerCase().substring(0, 2);
		// The key is the first two characters lowercased, e.g. E:\ gives "e:".
		Drive.DriveType driveType = driveTypeMap.get(key);
		if (driveType == null) {
			// This is an unknown drive.
			throw new UnknownDriveException();
		}

		return Drive.DriveType.REMOVABLE_DISK.equals(driveType);
	}
}
