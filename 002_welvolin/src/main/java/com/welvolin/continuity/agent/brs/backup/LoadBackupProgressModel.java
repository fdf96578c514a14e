/*
 * Rebuilds the backup progress counters from what is already stored for checkpoints in the
 * PROCESSED or PROCESSING state. It gives those checkpoints to the shared progress model, then
 * walks every backup list item of theirs in any file state. Each item goes to a file or a
 * directory handler, which bumps counters according to the item's state. Totals are recalculated
 * only once, after the loop, because per-item total calculation is switched off while loading.
 * When no such checkpoint exists, the model is left untouched.
 */
package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.agent.brs.managers.backup.BackupListPathManager;
import com.welvolin.continuity.agent.brs.managers.backup.CheckpointManager;
import com.welvolin.continuity.agent.brs.util.CheckpointState;
import com.welvolin.continuity.agent.brs.util.FileState;
import com.welvolin.continuity.agent.dao.dto.BackupListPathPL;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.core.util.db.ResultSetIterator;
import com.welvolin.continuity.core.util.file.FileType;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class LoadBackupProgressModel extends AbstractProcess<BackupProcessContext>
{
	private static final Logger logger = Logger.getLogger(LoadBackupProgressModel.class);

	/**
	 * Taken from the process context, so the counters land on the same model the rest of the
	 * backup reads; nothing here resets them, so every increment adds to whatever value it already
	 * holds.
	 */
	private BackupProgressModel progressModel;

	public LoadBackupProgressModel(BackupProcessContext processContext)
	{
		super(processContext);
		
		this.progressModel = getProcessContext().getProgressModel();
	}

	@Override
	protected void executeProcess() throws Exception
	{
		checkAborted();

		if (logger.isDebugEnabled())
		{
			logger.debug("Executing LoadBackupProgressModel");
			logger.debug("Loading checkpoints");
		}

		ArrayList<CheckpointPL> checkpoints = new ArrayList<CheckpointPL>();
		// The PROCESSED checkpoints are added before the PROCESSING ones, and the combined list
		// drives both the model and the item query.
		checkpoints.addAll(Arrays.asList(CheckpointManager.getCheckpointByState(CheckpointState.PROCESSED)));

		checkpoints.addAll(Arrays.asList(CheckpointManager.getCheckpointByState(CheckpointState.PROCESSING)));

		if (checkpoints.size() > 0)
		{

			// lets put this into the progress model.
			progressModel.setCheckpoints(checkpoints);

			// the progress model must not calculate the totals on a
			// per-item basis while the items are being loaded.
			progressModel.setCalculateTotalProgress(false);

			if (logger.isDebugEnabled())
			{
				logger.debug("Loading backup list path items");
			}

			// total up the items of these checkpoints in every file state.
			ResultSetIterator<BackupListPathPL> results = BackupListPathManager.findByMultipleCheckpointsAndFileState(checkpoints, FileState.values());

			if (logger.isDebugEnabled())
			{
				logger.debug("Completed loading backup list path items");
			}

			try
			{
				// The iterator is closed in the finally block even if an abort check or an item
				// handler throws, so the result set is not left open.
				while (results.hasNext())
				{
					// An abort is checked before each item, so a long load can stop between rows.
					checkAborted();

					loadBackupListPathItemProgressUnit(results.next());
				}
			}
			finally
			{
				results.close();
			}

			if (logger.isDebugEnabled())
			{
				logger.debug("Completed LoadBackupProgressModel");
			}

			// Re-enabled only after every item has been counted, so totals are worked out once
			// from the complete counts.
			progressModel.setCalculateTotalProgress(true);
		}
	}

	private void loadBackupListPathItemProgressUnit(BackupListPathPL backupListPathItem)
	{
		FileType fileType = FileType.getFileType(backupListPathItem.getType());

		// Any type other than FileType.FILE, including unrecognised types, is counted as a
		// directory.
		if (FileType.FILE.equals(fileType))
		{
			loadFileBackupListPathItemProgressUnit(backupListPathItem);
		}
		else
		{
			loadDirBackupListPathItemProgressUnit(backupListPathItem);
		}

	}

	private void loadFileBackupListPathItemProgressUnit(BackupListPathPL backupListPathItem)
	{
		FileState fileState = FileState.getFileState(backupListPathItem.getState());

		// The counters build on each other as states advance, so later states include the earlier
		// ones. For example, a new file in TRANSFERRED adds 1 each to newFilesToBackup,
		// filesToTransfer, filesProcessed and filesTransferred, and adds its result size to
		// sizeBackedUp. The same file in STREAMING adds only to newFilesToBackup and
		// filesToTransfer.
		switch (fileState)
		{
		case UN_PROCESSED:
		case PROCESSING:
		case TO_STREAM:
		case STREAMING:
			if (backupListPathItem.isNewFile())
			{
				progressModel.setNewFilesToBackup(1 + progressModel.getNewFilesToBackup());
			}
			else
			{
				progressModel.setChangedFilesToBackup(1 + progressModel.getChangedFilesToBackup());
			}
			progressModel.setFilesToTransfer(1 + progressModel.getFilesToTransfer());

			break;

		case PROCESSED:
		case TRANSFERRING:
			if (backupListPathItem.isNewFile())
			{
				progressModel.setNewFilesToBackup(1 + progressModel.getNewFilesToBackup());
			}
			else
			{
				progressModel.setChangedFilesToBackup(1 + progressModel.getChangedFilesToBackup());
			}
			progressModel.setFilesToTransfer(1 + progressModel.getFilesToTransfer());
			progressModel.setFilesProcessed(1 + progressModel.getFilesProcessed());

			break;

		case TRANSFERRED:
			if (backupListPathItem.isNewFile())
			{
				progressModel.setNewFilesToBackup(1 + progressModel.getNewFilesToBackup());
			}
			else
			{
				progressModel.setChangedFilesToBackup(1 + progressModel.getChangedFilesToBackup());
			}
			progressModel.setFilesToTransfer(1 + progressModel.getFilesToTransfer());
			progressModel.setFilesProcessed(1 + progressModel.getFilesProcessed());
			progressModel.setFilesTransferred(1 + progressModel.getFilesTransferred());

			progressModel.setSizeBackedUp(backupListPathItem.getResultSize() + progressModel.getSizeBackedUp());
			break;

		// Cleanup items are kept out of the backup totals. TO_DELETE counts as pending cleanup and
		// DELETED as finished cleanup.
		case TO_DELETE:
			progressModel.setFilesToTransferCleanup(1 + progressModel.getFilesToTransferCleanup());
			break;

		case DELETED:
			progressModel.setFilesTransferredCleanup(1 + progressModel.getFilesTransferredCleanup());
			break;
		}
	}

	private void loadDirBackupListPathItemProgressUnit(BackupListPathPL backupListPathItem)
	{
		FileState fileState = FileState.getFileState(backupListPathItem.getState());

		// Directories in PROCESSING, TO_STREAM or STREAMING fall through with no case, so they are
		// not counted.
		switch (fileState)
		{
		case UN_PROCESSED:
		case PROCESSED:
		case TRANSFERRING:
			progressModel.setDirsToTransfer(1 + progressModel.getDirsToTransfer());
			break;

		case TRANSFERRED:
			progressModel.setDirsToTransfer(1 + progressModel.getDirsToTransfer());
			progressModel.setDirsTransferred(1 + progressModel.getDirsTransferred());
			break;

		case TO_DELETE:
			progressModel.setDirsToTransferCleanup(1 + progressModel.getDirsToTransferCleanup());
			break;

		// A deleted directory counts in both cleanup totals, so dirsToTransferCleanup covers
		// pending and finished cleanup alike.
		case DELETED:
			progressModel.setDirsToTransferCleanup(1 + progressModel.getDirsToTransferCleanup());
			progressModel.setDirsTransferredCleanup(1 + progressModel.getDirsTransferredCleanup());
			break;
		}
	}
}
