package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.brs.FileProtectionContants;
import com.welvolin.continuity.agent.brs.managers.backup.BackupListManager;
import com.welvolin.continuity.agent.brs.managers.backup.BackupListVersionManager;
import com.welvolin.continuity.agent.dao.dto.BackupListPL;
import com.welvolin.continuity.agent.dao.dto.BackupListPathPL;
import com.welvolin.continuity.core.net.shared.FileStatus;
import com.welvolin.continuity.core.net.shared.Version;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Helper class for updating versions in the back list.
 */
public class BackupListVersionHandler {
	private static final Logger log = Logger.getLogger(BackupListVersionHandler.class);
	
	
	/**
	 * Handles version update for the supplied backup list path item and all it's
	 * dependent backup list path items. Version is updated based on the version 
	 * supplied in the <code>currentServerFileStatus</code>. When done the 
	 * local version will be one higher than the file version in the server.
	 * 
	 * @param backupListPathItem The backup list path item to update
	 * @param currentServerFileStatus The current file status from server
	 */
	public void handleVersionUpdate(BackupListPathPL backupListPathItem, 
			FileStatus currentServerFileStatus) {
		// currentServerFileStatus.version must not be null; queryAndUpdateVersion calls this only
		// when it is set.
		if (log.isDebugEnabled()) {
			log.debug("Handling version update for '" + backupListPathItem
				+ "', current server file version '" + currentServerFileStatus.version + "'"); 
		}
		
		// State before update
		long pathId = backupListPathItem.getPathID();
		long backupListID = backupListPathItem.getBackupListID();
		// Read before setVersion below, because the children lookup must use the old version to
		// find the dependents.
		int currentVersion = backupListPathItem.getVersion();
		
		// Update root backup list path item
		Version newVersion = new Version(currentServerFileStatus.version.getVersion() + FileProtectionContants.INC_VERSION_AMOUNT, 
				backupListPathItem.getParentVersion());
		// The local version becomes the server version plus one, e.g. server 4 gives local 5. The
		// parent version is kept unchanged.
		backupListPathItem.setVersion(newVersion.getVersion());
		backupListPathItem.setParentVersion(newVersion.getParentVersion());
		
		// Find all dependent backup list path items based on existing version and update 
		// each one from the version of the item before it
		BackupListPL[] children = BackupListManager.findChildrenBackupListItems(pathId, backupListID, currentVersion);
		if (children.length != 0) {
			// This carries only the id and the new versions; it serves as the first link from
			// which the first child's version is derived.
			BackupListPL rootItem = new BackupListPL();
			rootItem.setId(backupListPathItem.getBackupListID());
			rootItem.setVersion(newVersion.getVersion());
			rootItem.setParentVersion(newVersion.getParentVersion());
			Collection<BackupListPL> itemsToUpdate = new ArrayList<BackupListPL>();
			itemsToUpdate.add(rootItem);
			BackupListPL lastItem = rootItem;
			for (BackupListPL child : children) {
				// Each child's version is derived from the item before it, so the array order
				// returned by the lookup decides the chain.
				newVersion = BackupListVersionManager.getNewVersionForPath(lastItem);
				child.setVersion(newVersion.getVersion());
				child.setParentVersion(newVersion.getParentVersion());
				itemsToUpdate.add(child);
				lastItem = child;
				if (log.isDebugEnabled()) {
					log.debug("Updating version for item '" + child 
							+ "' to version '" + newVersion + "'");
				}
			}
			// The root and all its children are written together in a single call.
			BackupListManager.updateVersions(itemsToUpdate);
		} else { // Simple single update
			BackupListManager.updateVersion(backupListPathItem.getBackupListID(), newVersion);
		}
		
		if (log.isDebugEnabled()) {
			log.debug("Finish handling version update for '" + backupListPathItem + "'"); 
		}
	}
	
	
} // end BackupListVersionHandler
