/*
 * Sends every queued file and directory of one checkpoint to the backup server over a single
 * session, then marks the checkpoint transferred once all its items are in a completed state.
 * executeProcess opens the session and pulls items first from the retry store, then from a
 * database iterator. It passes each one to transferBackupListItem, which uploads, deletes
 * remotely, creates or removes a directory depending on the item's type and stored state, and then
 * records the new state. While running, the instance is registered as a process-context listener
 * so an abort can cut the network transfer at once. The finally block unregisters it, closes the
 * iterator and ends the session.
 */
package com.welvolin.continuity.agent.brs.backup.impl;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.backup.AbstractBackupProcessor;
import com.welvolin.continuity.agent.brs.backup.BackupEvent;
import com.welvolin.continuity.agent.brs.backup.BackupProcessContext;
import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.agent.brs.common.progress.ProgressConnectingClientListener;
import com.welvolin.continuity.agent.brs.gui.progress.common.table.CheckpointTableRowStatus;
import com.welvolin.continuity.agent.brs.managers.backup.BackupListManager;
import com.welvolin.continuity.agent.brs.managers.backup.BackupListPathManager;
import com.welvolin.continuity.agent.brs.managers.backup.CheckpointManager;
import com.welvolin.continuity.agent.brs.util.CheckpointState;
import com.welvolin.continuity.agent.brs.util.CurrentFileProcess;
import com.welvolin.continuity.agent.brs.util.FileState;
import com.welvolin.continuity.agent.brs.util.FileStateGroup;
import com.welvolin.continuity.agent.brs.util.FileStore;
import com.welvolin.continuity.agent.dao.dto.BackupListPathPL;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.io.file.FileTransferProcessor;
import com.welvolin.continuity.agent.io.file.SignatureChecksums;
import com.welvolin.continuity.agent.net.BrsClientTransferPolicy;
import com.welvolin.continuity.agent.process.ProcessContext;
import com.welvolin.continuity.agent.process.ProcessContextListener;
import com.welvolin.continuity.agent.throttle.ThrottleBackupAspect;
import com.welvolin.continuity.agent.throttle.ThrottlePoint;
import com.welvolin.continuity.agent.util.AccountSizeCache;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IllegalFileVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentSignatureException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.NetworkException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.SessionStatus;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.db.ResultSetIterator;
import com.welvolin.continuity.core.util.file.FileType;

import java.io.FileNotFoundException;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Iterates over the checkpoint file queue and sends files to the backup server.
 */
public class TransferFiles extends AbstractBackupProcessor implements ProcessContextListener {

	private static final Logger log = Logger.getLogger(TransferFiles.class);
	
	/**
	 * The checkpoint whose queued items are transferred; latestCheckpoint is only passed to the
	 * server when the session starts.
	 */
	protected final CheckpointPL checkpoint;
	protected final CheckpointPL latestCheckpoint;
	
	/**
	 * Shared by every item in the run; contextChanged aborts it from the listener callback.
	 */
	protected final FileTransferProcessor fileTransferProcessor;
	
	protected final BackupProgressModel progressModel;
	
	/**
	 * Takes the retry count from configuration and passes it to the superclass; both checkpoints
	 * are required and a null one is rejected with IllegalArgumentException.
	 */
	public TransferFiles(BackupProcessContext processContext, CheckpointPL checkpoint, CheckpointPL latestCheckpoint) {
		super(processContext, ServiceLocator.getAgentContinuityConfiguration().getTransferRetryCount());
		if (checkpoint == null) {
			throw new IllegalArgumentException("checkpoint may not be null");
		}
		if (latestCheckpoint == null) {
			throw new IllegalArgumentException("latest checkpoint may not be null");
		}
		
		this.checkpoint = checkpoint;
		this.latestCheckpoint = latestCheckpoint;
		this.delayBetweenAttempts = true;
		
		progressModel = getProcessContext().getProgressModel();
		// The inherited clientListener is attached to the transfer processor so connection
		// activity is reported to the same progress model.
		clientListener = new ProgressConnectingClientListener(progressModel);
		fileTransferProcessor = new FileTransferProcessor(getProcessContext().getMonitor(), getProcessContext().getBandwidthThrottler());
		fileTransferProcessor.setClientListener(clientListener);
		// These three listeners receive every TRANSFERRING_STARTED, TRANSFERRING_COMPLETED and
		// TRANSFERRING_FAILED event fired for each item.
		addBackupListener(getProcessContext().getLogBackupListenerImpl());
		addBackupListener(getProcessContext().getReportSessionUpdater());
		addBackupListener(getProcessContext().getAccountSizeCacheUpdater());
	}
	
	@Override
	protected void executeProcess() throws ProcessAbortedException, ClientException {
		
		if (log.isDebugEnabled()) {
			log.debug(new StringBuilder("Transferring files for checkpoint: ").append(new Date(checkpoint.getTimestamp())).toString());
		}
		
		// The current checkpoint is set before the row status, here and again on completion, so
		// that the status is set after this checkpoint is current.
		progressModel.setCurrentCheckpoint(checkpoint);
		// reset row status.
		progressModel.setCheckpointTableRowStatus(CheckpointTableRowStatus.TRANSFERRING);
		
		// Selects items that were processed, left mid-transfer by an earlier run (TRANSFERRING,
		// later resumed), or marked for deletion.
		ResultSetIterator backupListPathItemIterator = BackupListPathManager.findByCheckpointAndFileState(checkpoint, FileState.PROCESSED, FileState.TRANSFERRING, FileState.TO_DELETE);
		// Registered before the session starts, so an abort during startSession or any transfer
		// reaches contextChanged.
		getProcessContext().addListener(this);
		try {
			startSession();
			// Each pass handles a pending retry before the next database row. The loop ends only
			// when both sources are empty, so an item re-queued for retry is sent again before new
			// items.
			while (retryStore.hasNext() || backupListPathItemIterator.hasNext()) {
				
				if (retryStore.hasNext()) {
					transferBackupListItem(checkpoint, retryStore.next());
				}
				else {
					transferBackupListItem(checkpoint, (BackupListPathPL)backupListPathItemIterator.next());
				}
				
			}
			// Only when every item of the checkpoint is in a completed state is it marked
			// TRANSFERRED and cleaned up; with failed or remaining items the checkpoint keeps its
			// state for a later run.
			boolean completedTransferringFiles = BackupListManager.isCheckpointCompletedForState(checkpoint, FileStateGroup.COMPLETED.getFileStates());
			if (completedTransferringFiles) {
				progressModel.setCurrentCheckpoint(checkpoint);
				progressModel.setCheckpointTableRowStatus(CheckpointTableRowStatus.COMPLETED);
				CheckpointManager.updateState(checkpoint, CheckpointState.TRANSFERRED);
				boolean cleanedCheckpoint = CheckpointManager.cleanupCheckpoint(checkpoint);
				if (log.isDebugEnabled()) {
					log.debug(new StringBuilder("Completed transferring files for checkpoint: ").append(new Date(checkpoint.getTimestamp())).toString());
					log.debug(new StringBuilder("Cleaned checkpoint: ").append(cleanedCheckpoint).toString());
				}
			}
		
		} catch (RequestFailedException e) {
			log.warn("Start session request failed", e);
			throw new NetworkException(e);
		} finally {
			getProcessContext().removeListener(this);
			ResultSetIterator.close(backupListPathItemIterator);
			endSession();
		}
		
	}
	
	/**
	 * Handles one item. Items of type FILE are uploaded, or deleted on the server when in
	 * TO_DELETE; any other type is treated as a directory and created or removed. Per-file errors
	 * are counted as failures or scheduled for retry instead of stopping the run.
	 */
	@ThrottlePoint
	protected void transferBackupListItem(CheckpointPL checkpoint, BackupListPathPL backupListPathItem) throws ProcessAbortedException, ClientException {
		
		// Throttling happens before each item, including retries.
		ThrottleBackupAspect.aspectOf().throttle();
		
		fireBackupEventOccured(new BackupEvent(this, checkpoint, backupListPathItem, BackupEvent.Type.TRANSFERRING_STARTED));
		
		if (log.isDebugEnabled()) {
			log.debug(new StringBuilder("Transferring file: ").append(backupListPathItem.getPath()).toString());
		}
		
		FileStore fileStore = new FileStore(checkpoint, backupListPathItem);
		
		try {
			
			// An item still in TRANSFERRING was interrupted earlier, so the server is allowed to
			// resume it through FileTransferPolicy.
			boolean resumable = FileState.TRANSFERRING.equals(FileState.getFileState(backupListPathItem.getState()));
			
			progressModel.setCurrentFile(backupListPathItem.getPath());
			
			FileState currentFileState = FileState.getFileState(backupListPathItem.getState());
			if (FileType.FILE.equals(FileType.getFileType(backupListPathItem.getType()))) {
				if (!currentFileState.equals(FileState.TO_DELETE)) {
					// Skips the state write when the item is already TRANSFERRING, as on a resumed
					// transfer.
					if (!currentFileState.equals(FileState.TRANSFERRING)) {
						BackupListPathManager.updateState(backupListPathItem, FileState.TRANSFERRING);
					}
					progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_TRANSFERRING);
					Version version = fileStore.getFileHeader().getVersion();
					// A header with version 1 and parent version 0 marks a new file. For example,
					// version 1/parent 0 triggers the server query, while version 3/parent 2 goes
					// straight to transfer.
					boolean query = version.getVersion() == 1 && version.getParentVersion() == 0;
					if (query) { // New file, query the server if it is a revival
						queryAndUpdateVersion(backupListPathItem, fileStore.getFileHeader());
						// Resetting lets the next getFileHeader call build the header again after
						// queryAndUpdateVersion has run, so the transfer uses the current data.
						fileStore.resetFileHeader();
					}
					FileTransferPolicy transferPolicy = new FileTransferPolicy(resumable);
					fileTransferProcessor.transfer(fileStore.getQueueFile(), fileStore.getFileHeader(), transferPolicy, new SignatureChecksums(backupListPathItem.getCurrentSignatureHash(), backupListPathItem.getPreviousSignatureHash()));
					// The state is stored before the queue file is deleted; a failed delete is
					// only logged and does not fail the item.
					BackupListPathManager.updateState(backupListPathItem, FileState.TRANSFERRED);
					progressModel.setFilesTransferred(1 + progressModel.getFilesTransferred());
					progressModel.setSizeBackedUp(backupListPathItem.getResultSize() + progressModel.getSizeBackedUp());
					boolean deleted = fileStore.getQueueFile().delete();
					
					if (log.isDebugEnabled()) {
						log.debug(new StringBuilder("Queue file deleted: '").append(deleted).append("' for file: ").append(backupListPathItem.getPath()).toString());
					}
				}
				else {
					// Removes the file on the server, then the local signature file; the signature
					// delete result is only logged.
					progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_TRANSFERRING_CLEANUP);
					fileTransferProcessor.delete(fileStore.getFileHeader());
					BackupListPathManager.updateState(backupListPathItem, FileState.DELETED);
					progressModel.setFilesTransferredCleanup(1 + progressModel.getFilesTransferredCleanup());
					
					boolean deleted = fileStore.getSignatureFile().delete();
					if (log.isDebugEnabled()) {
						log.debug(new StringBuilder("Signature file deleted: '").append(deleted).append("' for file: ").append(backupListPathItem.getPath()).toString());
					}
				}
			}
			else {
				// Directories have no queue file; only their header is sent.
				if (!currentFileState.equals(FileState.TO_DELETE)) {
					progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_TRANSFERRING);
					fileTransferProcessor.makeDir(fileStore.getDirHeader());
					BackupListPathManager.updateState(backupListPathItem, FileState.TRANSFERRED);
					progressModel.setDirsTransferred(1 + progressModel.getDirsTransferred());
				}
				else {
					progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_TRANSFERRING_CLEANUP);
					
					fileTransferProcessor.removeDir(fileStore.getDirHeader());
					BackupListPathManager.updateState(backupListPathItem, FileState.DELETED);
					progressModel.setDirsTransferredCleanup(1 + progressModel.getDirsTransferredCleanup());
				}
			}
			
			// Removing the item from the retry store after success stops the loop in
			// executeProcess from sending it again.
			retryStore.remove(backupListPathItem);
		
			if (log.isDebugEnabled()) {
				log.debug(new StringBuilder("Completed transferring file: ").append(backupListPathItem.getPath()).toString());
			}
			
			// The completion event carries the item's result size.
			fireBackupEventOccured(new BackupEvent(this, checkpoint, backupListPathItem, backupListPathItem.getResultSize(), BackupEvent.Type.TRANSFERRING_COMPLETED));

		} catch (FileNotFoundException e) {
			fail(checkpoint, backupListPathItem, e);
			log.error(new StringBuilder("Failed file: ").append(backupListPathItem.getPath()).toString(), e);
		} catch (IllegalFileVersionException e) {
			handleIllegalFileVersion(checkpoint, backupListPathItem, fileStore.getFileHeader(), e);
		} catch (InvalidParentSignatureException e) {
			fail(checkpoint, backupListPathItem, e);
			log.error(new StringBuilder("Failed file: ").append(backupListPathItem.getPath()).toString(), e);
		} catch (InvalidParentVersionException e) {
			fail(checkpoint, backupListPathItem, e);
			log.error(new StringBuilder("Failed file: ").append(backupListPathItem.getPath()).toString(), e);
		} catch (RequestFailedException e) {
			if (retry(checkpoint, backupListPathItem, e)) {
				log.warn(new StringBuilder("Request failed for file: ").append(backupListPathItem.getPath()).toString(), e);
			}
			else {
				throw new NetworkException(e);
			}
		}
		
	}
	
	
	
	/**
	 * Counts the failure, drops the item from the retry store so it is not attempted again, and
	 * reports a failed event with size 0.
	 */
	@Override
	protected void fail(CheckpointPL checkpoint, BackupListPathPL backupListPathItem, Exception cause) {
		processContext.getProgressModel().setFilesFailed(1 + processContext.getProgressModel().getFilesFailed());
		retryStore.remove(backupListPathItem);
		fireBackupEventOccured(new BackupEvent(this, checkpoint, backupListPathItem, 0, BackupEvent.Type.TRANSFERRING_FAILED, cause));
	}
	
	/**
	 * Called on every context change while registered; only an abort acts, stopping the transfer
	 * processor at once instead of waiting for the current file to finish.
	 */
	@Override
	public void contextChanged(ProcessContext processContext) {
		if (processContext.isAborted()) {
			// Immediately abort network connection.
			fileTransferProcessor.abort();
		}
	}
	
	/**
	 * Opens the session for the latest checkpoint with the context's shortcut mappings, then
	 * stores the account size and used space from the returned status in the AccountSizeCache
	 * singleton.
	 */
	protected void startSession() throws RequestFailedException, ClientException {
		if (log.isDebugEnabled()) {
			log.debug("Starting session");
		}
		
		SessionStatus status = fileTransferProcessor.startSession(latestCheckpoint, getProcessContext().getShortcutMappings());
		AccountSizeCache accountSizeCache = AccountSizeCache.getInstance();
		accountSizeCache.updateAccountSize(status.accountSize);
		accountSizeCache.updateAccountSizeUsed(status.accountUsed);
	}
	
	/**
	 * Failures to end the session are logged and swallowed, so the call inside executeProcess's
	 * finally block does not replace an exception already propagating.
	 */
	protected void endSession() {
		try {
			fileTransferProcessor.endSession();
		} catch (ClientException e) {
			log.warn("Failed to end session", e);
		} catch (RequestFailedException e) {
			log.warn("Failed to end session", e);
		}
	}
	
	/**
	 * Gives the same answer for every header, fixed when the policy is created for one item.
	 */
	private class FileTransferPolicy implements BrsClientTransferPolicy {
		private boolean resumable = false;
		
		public FileTransferPolicy(boolean resumable) {
			this.resumable = resumable;
		}
		
		
		@Override
		public boolean resumable(BackupFileHeader header) {
			return resumable;
		}
	}
	
}
