/*
 * Tracks restore progress: checkpoint list, current checkpoint, file counts and bytes restored, on
 * top of the shared ProgressModel state. Setting the restored or failed count recomputes the total
 * percentage from restored plus failed over files to restore, unless that recalculation is
 * switched off. Set filesToRestore first, because its setter does not recompute.
 */
package com.welvolin.continuity.agent.brs.restore.progress;

import com.welvolin.continuity.agent.brs.common.progress.ProgressModel;
import com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPL;

import java.util.List;

public class RestoreProgressModel extends ProgressModel {
	
	protected List<RestoreCheckpointPL> checkpoints;
	protected RestoreCheckpointPL currentCheckpoint;
	
	protected long filesToRestore;
	protected long filesRestored;
	protected long sizeRestored;
	
	/**
	 * When false, calculateTotalProgress() leaves the total untouched, so callers can set the
	 * total progress some other way.
	 */
	protected boolean calculateTotalProgress = true;
	
	/* Restore get methods */
	public List<RestoreCheckpointPL> getCheckpoints() {
		return checkpoints;
	}
	public RestoreCheckpointPL getCurrentCheckpoint() {
		return currentCheckpoint;
	}
	public long getFilesRestored() {
		return filesRestored;
	}
	public long getFilesToRestore() {
		return filesToRestore;
	}
	public long getSizeRestored() {
		return sizeRestored;
	}
	
	/* Restore set methods */
	public void setCheckpoints(List<RestoreCheckpointPL> checkpoints) {
		this.checkpoints = checkpoints;
	}
	public void setCurrentCheckpoint(RestoreCheckpointPL currentCheckpoint) {
		this.currentCheckpoint = currentCheckpoint;
	}
	public void setFilesRestored(long filesRestored) {
		this.filesRestored = filesRestored;
		// Recomputes immediately, so filesToRestore must already hold the final count.
		calculateTotalProgress();
	}
	public void setFilesToRestore(long filesToRestore) {
		this.filesToRestore = filesToRestore;
	}
	public void setSizeRestored(long sizeRestored) {
		this.sizeRestored = sizeRestored;
	}
	public void setFilesFailed(long filesFailed) {
		super.setFilesFailed(filesFailed);
		// Failed files count as done, so a restore where every file fails still reaches 100.
		calculateTotalProgress();
	}
	
	/* Total progress calculation */
	public boolean isCalculateTotalProgress() {
		return calculateTotalProgress;
	}
	public void setCalculateTotalProgress(boolean calculateTotalProgress) {
		this.calculateTotalProgress = calculateTotalProgress;
		// Turning the flag back on recomputes at once, catching up with counts set while it was
		// off.
		if ( isCalculateTotalProgress() ) calculateTotalProgress();
	}
	
	protected void calculateTotalProgress() {
		if ( calculateTotalProgress ) {
			double totalFiles = getFilesToRestore();
			double filesDone = getFilesRestored() + getFilesFailed();
			// Worked example: 40 restored plus 10 failed of 200 gives 50 / 200 * 100 = 25. The
			// cast truncates, so 199 of 200 gives 99. With filesToRestore at 0, zero done gives
			// NaN and casts to 0, while any done gives Infinity and casts to Integer.MAX_VALUE.
			int totalProgress = (int)( filesDone / totalFiles * 100 );
			setTotalProgress( totalProgress );
		}
	}

}
