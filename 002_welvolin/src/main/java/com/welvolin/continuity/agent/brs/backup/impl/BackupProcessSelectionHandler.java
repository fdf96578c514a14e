/*
 * Turns callbacks from the selection scan into backup records: path rows through PathManager,
 * backup list items through BackupListManager, and one checkpoint for this handler instance. New
 * and changed files get a pending item. Its initial state depends on the batching setting and on
 * whether the path is a file or a directory. Deselected or deleted paths have their last item
 * voided under state rules, and a deletion may also queue a TO_DELETE item. Versions come from
 * BackupListVersionManager, chained from the path's last item or its last unfailed item. Queued
 * regular files also register their root with the process context for the file system snapshot.
 */
package com.welvolin.continuity.agent.brs.backup.impl;

import com.welvolin.continuity.agent.brs.FileProtectionContants;
import com.welvolin.continuity.agent.brs.backup.BackupProcessContext;
import com.welvolin.continuity.agent.brs.backup.SelectionProcessorListener;
import com.welvolin.continuity.agent.brs.managers.backup.BackupListManager;
import com.welvolin.continuity.agent.brs.managers.backup.BackupListVersionManager;
import com.welvolin.continuity.agent.brs.managers.backup.CheckpointManager;
import com.welvolin.continuity.agent.brs.managers.backup.PathManager;
import com.welvolin.continuity.agent.brs.util.CheckpointState;
import com.welvolin.continuity.agent.brs.util.FileState;
import com.welvolin.continuity.agent.brs.util.FileStateGroup;
import com.welvolin.continuity.agent.dao.dto.BackupListPL;
import com.welvolin.continuity.agent.dao.dto.BackupListPLPk;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.dao.dto.CheckpointPLPk;
import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.continuity.agent.dao.dto.PathPLPk;
import com.welvolin.continuity.agent.filescan.Node;
import com.welvolin.continuity.agent.policy.selection.Modified;
import com.welvolin.continuity.agent.policy.selection.SelectionUtil;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.file.FileType;

import java.io.File;

import org.apache.log4j.Logger;

public class BackupProcessSelectionHandler implements SelectionProcessorListener {

	private static final Logger log = Logger.getLogger(BackupProcessSelectionHandler.class);

	/**
	 * Null until createCheckpoint runs on the first queued item, then reused, so every item
	 * created by this instance carries the same checkpoint id.
	 */
	private CheckpointPL checkpoint;
	private BackupProcessContext processContext;

	/**
	 * Fixed at construction: NORMAL when the batching setting is true, STREAMING otherwise. A
	 * later change to the setting does not reach an existing handler.
	 */
	private FileState initialFileState;
	/**
	 * Directories always start in the normal directory state, whatever the batching setting.
	 */
	private FileState initialDirState;

	/**
	 * processContext may be null. Items are still written, but no snapshot roots are registered.
	 */
	public BackupProcessSelectionHandler(BackupProcessContext processContext) {
		this.processContext = processContext;

		initialFileState = (SettingsCache.getInstance().getSettings()
				.getPerformance().getBatching().getValue()) ? FileState.INITIAL_FILE_STATE_NORMAL
				: FileState.INITIAL_FILE_STATE_STREAMING;

		initialDirState = FileState.INITIAL_DIR_STATE_NORMAL;
	}

	public void newFile(File f, Modified modified, Node node) {
		// A newly found file always gets a fresh path row, with no lookup of an existing one.
		handleNewFile(f, modified, node, true); // Create Path if needed
	}

	/**
	 * The checkpoint is created before the item so that checkpoint.getId() is set when it is
	 * copied into the item.
	 */
	private void handleNewFile(File f, Modified modified, Node node, boolean insertPath) {
		FileState fileState = (f.isFile()) ? initialFileState
				: initialDirState;

		// create checkpoint item (if needed)
		createCheckpoint();

		PathPLPk pathPk;

		if (insertPath) {
			// create path item
			pathPk = insertPath(f, modified);
		} else { // update existing path instead of create new
			pathPk = updatePath(f, modified);

			// updatePath returns null when no row matches the file path, so the path is inserted
			// instead.
			if (pathPk == null) {
				// create path item if it is not found
				pathPk = insertPath(f, modified);
			}
		}

		// create backup list item
		BackupListPL newBackupListItem = new BackupListPL();
		newBackupListItem.setIdPath(pathPk.getId());
		newBackupListItem.setIdCheckpoint(checkpoint.getId());
		newBackupListItem.setState(fileState.getId());
		// Items from this method always start at the base version, are flagged as new files and
		// have a result size of zero, even when an existing path row was reused.
		newBackupListItem.setVersion(FileProtectionContants.BASE_VERSION);
		newBackupListItem.setParentVersion(FileProtectionContants.PARENT_BASE_VERSION);
		newBackupListItem.setSize(f.length());
		newBackupListItem.setNewFile(true);
		newBackupListItem.setResultSize(0L);
		
		// node may be null. Change USNs are copied only when the node reports changes.
		if (node != null && node.hasChanges()) {
			newBackupListItem.setUsns(node.getChangeUsns());
		}

		BackupListManager.insert(newBackupListItem);

		if (log.isDebugEnabled()) {
			log.debug("BackupList - Inserted: " + newBackupListItem);
		}
		// register the file's root for the file system snapshot
		addSnapshotRoot(f);
	}

	/**
	 * Stores the path as selected and not deleted, with the last-modified time taken from the
	 * Modified policy, and returns the key that PathManager assigns.
	 */
	private PathPLPk insertPath(File f, Modified modified) {
		PathPL newPathItem = new PathPL();
		newPathItem.setPath(FileUtil.getFilePath(f));
		newPathItem.setSelected(true);
		newPathItem.setDeleted(false);
		newPathItem.setLastModified(modified.getLastModified(f));
		newPathItem.setType(FileType.getFileType(f).getId());

		PathPLPk pathPk = PathManager.insert(newPathItem);

		if (log.isDebugEnabled()) {
			log.debug("Path - Inserted: " + newPathItem);
		}

		return pathPk;
	}

	/**
	 * Looks the row up by file path and refreshes its flags, time and type in place. It returns
	 * null when no row is found.
	 */
	private PathPLPk updatePath(File f, Modified modified) {
		PathPLPk pathPk = null;

		PathPL existingPathItem = PathManager.findByFilePath(FileUtil
				.getFilePath(f));

		if (existingPathItem != null) {
			existingPathItem.setSelected(true);
			existingPathItem.setDeleted(false);
			existingPathItem.setLastModified(modified.getLastModified(f));
			existingPathItem.setType(FileType.getFileType(f).getId());

			pathPk = existingPathItem.createPk();
			PathManager.update(pathPk, existingPathItem);

			if (log.isDebugEnabled()) {
				log.debug("Path - Updated: " + existingPathItem);
			}
		}
		return pathPk;
	}

	/**
	 * Reuses the path row when one exists, but still queues a base-version new-file item rather
	 * than chaining a version as changedFile does.
	 */
	public void encryptFile(File f, Modified modified, Node node) {
		// update existing path information and create new backup list item
		handleNewFile(f, modified, node, false);
	}

	/**
	 * isModified says whether the file was modified. A modified file with an unprocessed last item has that
	 * item voided, so only the newest version stays pending. A new item is created when the file
	 * was modified or its last item is voided.
	 */
	public void changedFile(File f, PathPL pathItem, boolean isModified, Modified modified, Node node) {
		boolean prevVoided = false;
		boolean prevVoidedNewFile = false;

		// void last backup list item (if not processed)
		BackupListPL lastBackupListItem = BackupListManager
				.findLastVersionByPathID(pathItem.getId());
		if (lastBackupListItem != null) {
			if (isModified
					&& FileStateGroup.UN_PROCESSED.containsState(FileState
							.getFileState(lastBackupListItem.getState()))) {
				BackupListPL voidedBLItem = new BackupListPL();
				voidedBLItem.setState(FileState.VOIDED.getId());
				// Only the state is set on the DTO written to the last item's id.
				BackupListManager.update(new BackupListPLPk(lastBackupListItem
						.getId()), voidedBLItem);
				// The in-memory copy is changed as well, so the group checks below see VOIDED.
				lastBackupListItem.setState(FileState.VOIDED.getId());
			}
			// This is true both for an item voided just above and for one that was already voided
			// before this call.
			if (FileStateGroup.VOIDED.containsState(FileState
					.getFileState(lastBackupListItem.getState()))) {
				prevVoided = true;
				prevVoidedNewFile = lastBackupListItem.isNewFile();
			}

			// A still-pending last item keeps the file's root registered even when no new item
			// follows.
			if (FileStateGroup.UN_PROCESSED.containsState(FileState
					.getFileState(lastBackupListItem.getState()))) {
				addSnapshotRoot(f);
			}
		}

		// An unmodified file whose last item is not voided gets no new item.
		if (isModified || prevVoided) {
			// create checkpoint item (if needed)
			createCheckpoint();

			FileState fileState = (f.isFile()) ? initialFileState
					: initialDirState;

			// create backup list item
			BackupListPL newBackupListItem = new BackupListPL();
			newBackupListItem.setIdPath(pathItem.getId());
			newBackupListItem.setIdCheckpoint(checkpoint.getId());
			newBackupListItem.setState(fileState.getId());
			newBackupListItem.setSize(f.length());

			boolean newFile = false;
			Version version = null;

			// There are three cases. A voided new-file item restarts at the base version as a new
			// file. Any other voided item chains from the last unfailed item, or restarts at the
			// base version if there is none. Otherwise the version chains from the last item.
			if (!prevVoidedNewFile) {
				if (prevVoided) { // Voided & not NewFile
					BackupListPL lastUnFailedBackupListItem = BackupListManager
							.findLastUnFailedVersionByPathID(pathItem.getId());
					if (lastUnFailedBackupListItem == null) { // We have NO (or
						// failed) BackupListItem
						// for the PathItem
						version = BackupListVersionManager.getBaseVersion();
						newFile = true;
					} else {
						version = BackupListVersionManager
								.getNewVersionForPath(lastUnFailedBackupListItem);
					}
				} else { // !prevVoided
					version = BackupListVersionManager
							.getNewVersionForPath(lastBackupListItem);
				}
			} else { // prevVoidedNewFile
				version = BackupListVersionManager.getBaseVersion();
				newFile = true;
			}

			newBackupListItem.setNewFile(newFile);
			newBackupListItem.setVersion(version.getVersion());
			newBackupListItem.setParentVersion(version.getParentVersion());
			newBackupListItem.setResultSize(0L);
			
			if (node != null && node.hasChanges()) {
				newBackupListItem.setUsns(node.getChangeUsns());
			}

			BackupListManager.insert(newBackupListItem);

			if (log.isDebugEnabled()) {
				log.debug("BackupList - Inserted: " + newBackupListItem);
			}
			// register the file's root for the file system snapshot
			addSnapshotRoot(f);
		}
	}

	public void selectedFile(File f) {
	}

	/**
	 * Marks the path as selected. The last-modified time is set on the DTO only when the file was
	 * modified.
	 */
	public void currentSelectedFile(File f, PathPL pathItem, boolean isModified, Modified modified) {
		// Update Selected to true
		PathPL dto = new PathPL();
		dto.setSelected(true);
		if (isModified)
			dto.setLastModified(modified.getLastModified(f));

		PathManager.update(new PathPLPk(pathItem.getId()), dto);
	}

	/**
	 * The path is unselected. Its last item is voided when it is still unprocessed, or when the
	 * path is a directory whose last item is PROCESSED. A processed file item is kept.
	 */
	public void deSelectedFile(File f, PathPL pathItem) {

		PathPL deselectedPathItem = new PathPL();
		deselectedPathItem.setSelected(false);
		PathManager.update(new PathPLPk(pathItem.getId()), deselectedPathItem);

		if (log.isDebugEnabled()) {
			log.debug("Path - Updated: " + pathItem);
		}

		// void last backup list item (if processed or not processed)
		BackupListPL lastBackupListItem = BackupListManager
				.findLastVersionByPathID(pathItem.getId());
		if (lastBackupListItem != null) {
			boolean voidItem = false;

			if (FileType.DIRECTORY.equals(FileType.getFileType(pathItem.getType()))
					&& FileState.PROCESSED.equals(FileState
							.getFileState(lastBackupListItem.getState()))) {
				voidItem = true;
			}
			if (FileStateGroup.UN_PROCESSED.containsState(FileState
					.getFileState(lastBackupListItem.getState()))) {
				voidItem = true;
			}

			if (voidItem) {
				BackupListPL voidedBLItem = new BackupListPL();
				voidedBLItem.setState(FileState.VOIDED.getId());
				BackupListManager.update(new BackupListPLPk(lastBackupListItem
						.getId()), voidedBLItem);
				lastBackupListItem.setState(FileState.VOIDED.getId());
			}
		}
	}

	/**
	 * Marks the path as deleted, then decides how its last item and any delete item are handled. A
	 * path with no items gets only the flag.
	 */
	public void deletedFile(File f, PathPL pathItem) {
		PathPL deletedPathItem = new PathPL();
		deletedPathItem.setDeleted(true);
		PathManager.update(new PathPLPk(pathItem.getId()), deletedPathItem);

		if (log.isDebugEnabled()) {
			log.debug("Path - Updated: " + pathItem);
		}

		boolean prevVoided = false;
		boolean prevVoidedNewFile = false;
		boolean sendDeleteItem = false;

		// void last backup list item (if processed or not processed)
		BackupListPL lastBackupListItem = BackupListManager
				.findLastVersionByPathID(pathItem.getId());
		if (lastBackupListItem != null) {
			boolean voidItem = false;

			if (FileType.DIRECTORY.equals(FileType.getFileType(pathItem.getType()))
					&& FileState.PROCESSED.equals(FileState
							.getFileState(lastBackupListItem.getState()))) {
				voidItem = true; // Handle Directory - Void Processed
			}
			if (FileStateGroup.UN_PROCESSED.containsState(FileState
					.getFileState(lastBackupListItem.getState()))) {
				voidItem = true;
			}

			if (voidItem) {
				BackupListPL voidedBLItem = new BackupListPL();
				voidedBLItem.setState(FileState.VOIDED.getId());
				BackupListManager.update(new BackupListPLPk(lastBackupListItem
						.getId()), voidedBLItem);
				lastBackupListItem.setState(FileState.VOIDED.getId());
			} else if (FileStateGroup.PROCESSED.containsState(FileState
					.getFileState(lastBackupListItem.getState()))) {
				// A processed file item is kept, and a TO_DELETE item is queued after it.
				sendDeleteItem = true;
			}
			if (FileStateGroup.VOIDED.containsState(FileState
					.getFileState(lastBackupListItem.getState()))) {
				prevVoided = true;
				prevVoidedNewFile = lastBackupListItem.isNewFile();
			}

			// Example: a file added and deleted before any backup has its pending new-file item
			// voided, so prevVoidedNewFile is true, sendDeleteItem is false and nothing is queued.
			// Any other last item queues a TO_DELETE item.
			if (!prevVoidedNewFile || sendDeleteItem) {
				// create checkpoint item (if needed)
				createCheckpoint();

				// create backup list item
				BackupListPL newBackupListItem = new BackupListPL();
				newBackupListItem.setIdPath(pathItem.getId());
				newBackupListItem.setIdCheckpoint(checkpoint.getId());
				newBackupListItem.setState(FileState.TO_DELETE.getId());

				Version version = null;
				// When the last item is voided, the version chains from the last unfailed item and
				// skips the voided one.
				if (prevVoided) { // Voided & not NewFile
					BackupListPL lastUnFailedBackupListItem = BackupListManager
							.findLastUnFailedVersionByPathID(pathItem.getId());
					version = BackupListVersionManager
							.getNewVersionForPath(lastUnFailedBackupListItem);
				} else { // !prevVoided
					version = BackupListVersionManager
							.getNewVersionForPath(lastBackupListItem);
				}

				newBackupListItem.setVersion(version.getVersion());
				newBackupListItem.setParentVersion(version.getParentVersion());
				newBackupListItem.setNewFile(false);
				// Delete items carry no content, so both sizes are zero.
				newBackupListItem.setSize(0L);
				newBackupListItem.setResultSize(0L);

				BackupListManager.insert(newBackupListItem);

				if (log.isDebugEnabled()) {
					log.debug("BackupList - Inserted: " + newBackupListItem);
				}
			}
		}
	}

	/**
	 * Inserts the checkpoint only once and copies the generated id into the cached DTO that later
	 * items read.
	 */
	private void createCheckpoint() {
		if (checkpoint == null) {
			checkpoint = new CheckpointPL();
			checkpoint.setState(CheckpointState.INITIAL_STATE.getId());
			checkpoint.setTimestamp(System.currentTimeMillis());
			CheckpointPLPk checkpointPLPk = CheckpointManager
					.insert(checkpoint);
			checkpoint.setId(checkpointPLPk.getId());

			if (log.isDebugEnabled()) {
				log.debug("Checkpoint - Inserted: " + checkpoint);
			}
		}
	}

	/**
	 * Registers the root of the given file with the process context so that it
	 * is included in the file system snapshot.
	 */
	private void addSnapshotRoot(File f) {

		// Directories and a null context are skipped, and so is a file for which rootFor returns
		// null.
		if (processContext != null && f.isFile()) {
			File root = SelectionUtil.rootFor(f);

			if (root != null) {
				// The debug line is written only when the context's addSnapshotRoot returns true.
				if (processContext.addSnapshotRoot(root)) {
					if (log.isDebugEnabled()) {
						log.debug("Added root for FileSystemSnapshot: " + root);
					}
				}
			}
		}
	}
}
