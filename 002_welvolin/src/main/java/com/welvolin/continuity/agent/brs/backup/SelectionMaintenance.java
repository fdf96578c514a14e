/*
 * Removes per-file queue and signature files for paths dropped from the selection while a
 * checkpoint is still PROCESSING. executeProcess walks each such checkpoint and fetches its backup
 * list items in state VOIDED, DELETED or TO_DELETE. It passes each item to maintainItem, checking
 * for an abort before every checkpoint and every item. Items that are still selected are left
 * untouched. A deselected item loses its queue file, and if it is also deleted it loses its
 * signature file as well.
 */
package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.brs.managers.backup.BackupListPathManager;
import com.welvolin.continuity.agent.brs.managers.backup.CheckpointManager;
import com.welvolin.continuity.agent.brs.util.CheckpointState;
import com.welvolin.continuity.agent.brs.util.FileState;
import com.welvolin.continuity.agent.brs.util.FileStore;
import com.welvolin.continuity.agent.dao.dto.BackupListPathPL;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.io.File;

import org.apache.log4j.Logger;

public class SelectionMaintenance extends AbstractProcess<BackupProcessContext> {
	private static final Logger log = Logger.getLogger(SelectionMaintenance.class);

	public SelectionMaintenance(BackupProcessContext processContext) {
		super(processContext);
	}

	@Override
	protected void executeProcess() throws Exception {
		checkAborted();
        for (CheckpointPL checkpoint : CheckpointManager.getCheckpointByState(CheckpointState.PROCESSING)) {
            checkAborted();
            ResultSetIterator<BackupListPathPL> backupListPathItems = BackupListPathManager
                    .findByCheckpointAndFileState(checkpoint, FileState.VOIDED, FileState.DELETED, FileState.TO_DELETE);
            try {
                while (backupListPathItems.hasNext()) {
                    checkAborted();
                    BackupListPathPL backupListPathItem = backupListPathItems.next();
                    maintainItem(checkpoint, backupListPathItem);
                }
            } finally {
                backupListPathItems.close();
            }
        }
    }

	private void maintainItem(CheckpointPL checkpoint, BackupListPathPL backupListPathItem) {
		FileStore fileStore = new FileStore(checkpoint, backupListPathItem);
		// A deselected and deleted item takes both removals. A deselected item that is not deleted
		// keeps its signature file and loses only its queue file.
		if (!backupListPathItem.isSelected() && backupListPathItem.isDeleted()) {	// Remove from queue and from cache
			removeFromQueue(fileStore);
			removeFromCache(fileStore);
		} else if (!backupListPathItem.isSelected()) {
			removeFromQueue(fileStore);
		}
	}
	
	private void removeFromQueue(FileStore fileStore) {
		File queueFile = fileStore.getQueueFile();
		// Files that are missing are skipped. A failed delete only shows in the debug log and is
		// not raised.
		if (queueFile.exists()) {
			boolean deleted = queueFile.delete();
			if (log.isDebugEnabled()) { log.debug("Queue file deleted='" + deleted + "' for: " + fileStore.getBackupListPathItem().getPath()); }
		}
	}
	
	private void removeFromCache(FileStore fileStore) {
		File signatureFile = fileStore.getSignatureFile();
		if (signatureFile.exists()) {
			boolean deleted = signatureFile.delete();
			if (log.isDebugEnabled()) { log.debug("Signature file deleted='" + deleted + "' for: " + fileStore.getBackupListPathItem().getPath()); }
		}
	}
}
