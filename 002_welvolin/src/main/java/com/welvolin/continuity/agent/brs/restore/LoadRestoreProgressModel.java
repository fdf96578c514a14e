/*
 * Rebuilds the restore progress counters from what is stored for a restore set. It hands any saved
 * checkpoint to the progress model, then walks the stored restore list items and tallies them by
 * state. Total-progress calculation is switched off during the walk and switched back on after it.
 */
package com.welvolin.continuity.agent.brs.restore;

import com.welvolin.continuity.agent.brs.managers.restore.RestoreCheckpointManager;
import com.welvolin.continuity.agent.brs.managers.restore.RestoreListManager;
import com.welvolin.continuity.agent.brs.restore.progress.RestoreProgressModel;
import com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.RestoreListPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.util.List;
import java.util.Vector;

public class LoadRestoreProgressModel 
	extends AbstractProcess<RestoreProcessContext> {
	
	private final RestoreSetPL restoreSet;
	private final RestoreProgressModel progressModel;

	public LoadRestoreProgressModel(RestoreProcessContext processContext, 
			RestoreSetPL restoreSet) {
		super(processContext);
		if (restoreSet == null) {
			throw new IllegalArgumentException("restoreSet may not be null");
		}
		this.restoreSet = restoreSet;
		progressModel = getProcessContext().getProgressModel();
	}

	@Override
	protected void executeProcess() throws Exception {
		RestoreCheckpointPL checkpoint = 
			RestoreCheckpointManager.getByRestoreSet(restoreSet);
		// The model takes a list, so the single checkpoint is wrapped in one.
		if (checkpoint != null) {
			List<RestoreCheckpointPL> checkpoints = 
				new Vector<RestoreCheckpointPL>();
			checkpoints.add(checkpoint);
			progressModel.setCheckpoints(checkpoints);
		}
		ResultSetIterator<RestoreListPL> results = 
			RestoreListManager.getByRestoreSet(restoreSet);
		// avoid calculating the size until all restore listitems are processed
		progressModel.setCalculateTotalProgress(false);
		try {
			while (results.hasNext()) {
				// Checked for each item so that an abort stops a long list promptly; the finally
				// block still closes the result iterator.
				checkAborted();
				RestoreListPL restoreListItem = results.next();
				loadItem(restoreListItem);
			}
		} finally {
			results.close();
		}
		progressModel.setCalculateTotalProgress(true);
	}
	
	protected void loadItem(RestoreListPL restoreListItem) {
		RestoreListItemState state = RestoreListItemState.getRestoreListItemState(
				restoreListItem.getState());
		// Items whose state code maps to no known state are skipped and not counted at all.
		if (state != null) {
			// Counters add to the model's current values rather than resetting them. Example: a
			// RESTORED item of 10 bytes, a FAILED item and an item in another known state give 3
			// to restore, 1 failed, 1 restored and 10 bytes restored.
			progressModel.setFilesToRestore(1 + progressModel.getFilesToRestore());
			switch (state) {
			case FAILED:
				progressModel.setFilesFailed(1 + progressModel.getFilesFailed());
				break;
			case VOIDED:
				progressModel.setFilesFailed(1 + progressModel.getFilesFailed());
				break;
			case RESTORED:
				progressModel.setFilesRestored(1 + progressModel.getFilesRestored());
				progressModel.setSizeRestored(
						restoreListItem.getSize() + progressModel.getSizeRestored());
				break;
			}
		}
	}

}
