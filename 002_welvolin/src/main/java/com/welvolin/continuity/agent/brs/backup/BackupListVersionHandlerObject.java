package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.dao.dto.BackupListPathPL;
import com.welvolin.continuity.core.net.shared.Version;

/**
 * Holds a backup list path item together with its old version.
 *
 */
public class BackupListVersionHandlerObject {
	
	//=====================================================================
	// Fields 
	//=====================================================================
	
	private BackupListPathPL backupListPathItem;
	
	/** The old version */
	private Version oldVersion;
	
	
	
	//=====================================================================
	// Constructor 
	//=====================================================================
	
	/**
	 * The constructor. Constructs new instance of <code>BackupListVersionHandlerObject</code>.
	 * 
	 * @param backupListPathItem
	 * @param oldVersion
	 */
	public BackupListVersionHandlerObject(BackupListPathPL backupListPathItem, Version oldVersion) {
		// Going through the setters applies their null checks, so an instance never holds a null
		// item or a null version.
		setBackupListPathItem(backupListPathItem);
		setOldVersion(oldVersion);
	} // end BackupListVersionHandlerObject()

	

	//=====================================================================
	// Getters/Setters 
	//=====================================================================
	
	/**
	 * Get the backup list path item.
	 * 
	 * @return the backupListPathItem
	 */
	public BackupListPathPL getBackupListPathItem() {
		return backupListPathItem;
	}

	/**
	 * Set the backup list path item.
	 * 
	 * @param backupListPathItem the backup list path item to set
	 */
	public void setBackupListPathItem(BackupListPathPL backupListPathItem) {
		// Because null is rejected here and in the constructor, getBackupListPathItem never
		// returns null.
		if (backupListPathItem == null) {
			throw new IllegalArgumentException("backupListPathItem may not be null");
		}
		this.backupListPathItem = backupListPathItem;
	}

	/**
	 * Get the old version.
	 * 
	 * @return the oldVersion
	 */
	public Version getOldVersion() {
		return oldVersion;
	}

	/**
	 * Set the old version.
	 * 
	 * @param oldVersion the oldVersion to set
	 */
	public void setOldVersion(Version oldVersion) {
		// Because null is rejected here and in the constructor, getOldVersion never returns null.
		if (oldVersion == null) {
			throw new IllegalArgumentException("oldVersion may not be null");
		}
		this.oldVersion = oldVersion;
	}

	
	
	//=====================================================================
	// Overridden methods 
	//=====================================================================

	@Override
	public String toString() {
		return new StringBuilder("Backup list path item: ").append(getBackupListPathItem())
				.append(", Old version: ").append(getOldVersion())
				.toString();
	}
	
} // end BackupListVersionHandlerObject
