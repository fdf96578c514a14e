/*
 * Tracks backup counters (files and directories planned versus done, for the main transfer and the
 * cleanup transfer) and turns them into an integer percentage, stored through the inherited
 * setTotalProgress. Each count setter, and the filesFailed override, writes its value and then
 * recomputes the percentage, so callers only update counters and read the total. The
 * calculateTotalProgress flag lets a caller switch off recomputation while it sets many counters,
 * then switch it back on to get one recalculation. Checkpoints, the current checkpoint, the
 * backed-up size and the cleanup flag are stored alongside the counters but play no part in the
 * percentage.
 */
package com.welvolin.continuity.agent.brs.backup.progress;

import com.welvolin.continuity.agent.brs.common.progress.ProgressModel;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;

import java.util.ArrayList;

/**
 * <b>Purpose:</b>  Progress model for backups <br>
 */
public class BackupProgressModel extends ProgressModel {
	
	protected long newFilesToBackup;
	protected long changedFilesToBackup;
	protected long filesToTransfer;
	protected long dirsToTransfer;
	protected long filesToTransferCleanup;
	protected long dirsToTransferCleanup;
	protected long filesProcessed;
	protected long filesTransferred;
	protected long dirsTransferred;
	protected long filesTransferredCleanup;
	protected long dirsTransferredCleanup;
	protected long sizeBackedUp;
	protected boolean transferringCleanup;
	protected ArrayList<CheckpointPL> checkpoints;
	protected CheckpointPL currentCheckpoint;
	
	/**
	 * Starts true, so every counter setter recomputes the total until a caller turns it off; while
	 * it is false, counters still change but totalProgress keeps its last value.
	 */
	private boolean calculateTotalProgress = true;

	
	//*************************************** GETTERS AND SETTERS *************************************	

	public long getChangedFilesToBackup() {
		return changedFilesToBackup;
	}

	public ArrayList<CheckpointPL> getCheckpoints() {
		return checkpoints;
	}

	public CheckpointPL getCurrentCheckpoint() {
		return currentCheckpoint;
	}

	public long getDirsToTransfer() {
		return dirsToTransfer;
	}

	public long getDirsToTransferCleanup() {
		return dirsToTransferCleanup;
	}

	public long getDirsTransferred() {
		return dirsTransferred;
	}

	public long getDirsTransferredCleanup() {
		return dirsTransferredCleanup;
	}

	public long getFilesProcessed() {
		return filesProcessed;
	}

	public long getFilesToTransfer() {
		return filesToTransfer;
	}

	public long getFilesToTransferCleanup() {
		return filesToTransferCleanup;
	}

	public long getFilesTransferred() {
		return filesTransferred;
	}

	public long getFilesTransferredCleanup() {
		return filesTransferredCleanup;
	}

	public long getNewFilesToBackup() {
		return newFilesToBackup;
	}

	public long getSizeBackedUp() {
		return sizeBackedUp;
	}

	public boolean isTransferringCleanup() {
		return transferringCleanup;
	}

	/**
	 * Like the other count setters below, this stores the value and recomputes at once, so a batch
	 * of N setter calls does N recalculations unless the flag is off.
	 */
	public void setChangedFilesToBackup(long changedFilesToBackup) {
		this.changedFilesToBackup = changedFilesToBackup;
		this.calculateTotalProgress();
	}

	public void setCheckpoints(ArrayList<CheckpointPL> checkpoints) {
		this.checkpoints = checkpoints;
	}

	public void setCurrentCheckpoint(CheckpointPL currentCheckpoint) {
		this.currentCheckpoint = currentCheckpoint;
	}

	public void setDirsToTransfer(long dirsToTransfer) {
		this.dirsToTransfer = dirsToTransfer;
		this.calculateTotalProgress();
	}

	public void setDirsToTransferCleanup(long dirsToTransferCleanup) {
		this.dirsToTransferCleanup = dirsToTransferCleanup;
		this.calculateTotalProgress();
	}

	public void setDirsTransferred(long dirsTransferred) {
		this.dirsTransferred = dirsTransferred;
		this.calculateTotalProgress();
	}

	public void setDirsTransferredCleanup(long dirsTransferredCleanup) {
		this.dirsTransferredCleanup = dirsTransferredCleanup;
		this.calculateTotalProgress();
	}

	/**
	 * Failed files are added to the done side of the percentage, so a failure advances progress
	 * just as a finished file does; the override exists to trigger the recompute after the
	 * inherited setter stores the value.
	 */
	@Override
	public void setFilesFailed(long filesFailed) {
		super.setFilesFailed(filesFailed);
		this.calculateTotalProgress();
	}

	public void setFilesProcessed(long filesProcessed) {
		this.filesProcessed = filesProcessed;
		this.calculateTotalProgress();
	}

	public void setFilesToTransfer(long filesToTransfer) {
		this.filesToTransfer = filesToTransfer;
		this.calculateTotalProgress();
	}

	public void setFilesToTransferCleanup(long filesToTransferCleanup) {
		this.filesToTransferCleanup = filesToTransferCleanup;
		this.calculateTotalProgress();
	}

	public void setFilesTransferred(long filesTransferred) {
		this.filesTransferred = filesTransferred;
		this.calculateTotalProgress();
	}

	public void setFilesTransferredCleanup(long filesTransferredCleanup) {
		this.filesTransferredCleanup = filesTransferredCleanup;
		this.calculateTotalProgress();
	}

	public void setNewFilesToBackup(long newFilesToBackup) {
		this.newFilesToBackup = newFilesToBackup;
		this.calculateTotalProgress();
	}

	/**
	 * Neither the size nor the cleanup flag below feeds the percentage, so these setters skip the
	 * recompute.
	 */
	public void setSizeBackedUp(long sizeBackedUp) {
		this.sizeBackedUp = sizeBackedUp;
	}

	public void setTransferringCleanup(boolean transferringCleanup) {
		this.transferringCleanup = transferringCleanup;
	}

	public boolean isCalculateTotalProgress() {
		return calculateTotalProgress;
	}

	/**
	 * Turning the flag back on recomputes immediately, catching up on counter changes made while
	 * it was off; turning it off leaves the current total as it was.
	 */
	public void setCalculateTotalProgress(boolean calculateTotalProgress) {
		this.calculateTotalProgress = calculateTotalProgress;

		if(this.isCalculateTotalProgress()) {
			this.calculateTotalProgress();
		}
	}

	//*****************************************************************************************************************
		
	/**
	 * Calculates total progress and updates the {@code totalProgress} value in this model.
	 */
	protected void calculateTotalProgress() {
		// Backup and transfer file counts are halved before being combined with the other counts.
		if(this.calculateTotalProgress) {
			// Example: 10 new, 0 changed and 10 to transfer give toBackup 10, and 10 processed
			// with 0 transferred give backedUp 5, so with no cleanup or directory work the total
			// is 10 and done is 5.
			double toBackup = (this.getNewFilesToBackup() + this.getChangedFilesToBackup() + this.getFilesToTransfer()) / 2.00;
			double backedUp = (this.getFilesProcessed() + this.getFilesTransferred()) / 2.00;

			double totalFiles = toBackup + this.getFilesToTransferCleanup() + this.getDirsToTransfer() + this.getDirsToTransferCleanup();
			double filesDone = backedUp + this.getFilesTransferredCleanup() + this.getDirsTransferred() + this.getDirsTransferredCleanup() + this.getFilesFailed();

			// Multiplying before the cast and truncating toward zero gives a whole percentage,
			// e.g. 5 of 10 gives 50 and 2 of 3 gives 66; when both sums are zero, 0/0 is NaN and
			// the cast yields 0.
			int totalProgress = (int) (filesDone / totalFiles * 100);

			this.setTotalProgress(totalProgress);
		}
	}

}
