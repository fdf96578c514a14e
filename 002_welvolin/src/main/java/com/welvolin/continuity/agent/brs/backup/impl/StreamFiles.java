package com.welvolin.continuity.agent.brs.backup.impl;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.blockfilter.BitmapChangesContext;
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
import com.welvolin.continuity.agent.io.file.FileStreamProcessor;
import com.welvolin.continuity.agent.net.BrsClientTransferPolicy;
import com.welvolin.continuity.agent.net.io.PutResult;
import com.welvolin.continuity.agent.process.ProcessContext;
import com.welvolin.continuity.agent.process.ProcessContextListener;
import com.welvolin.continuity.agent.throttle.ThrottleBackupAspect;
import com.welvolin.continuity.agent.throttle.ThrottlePoint;
import com.welvolin.continuity.agent.util.AccountSizeCache;
import com.welvolin.continuity.core.exceptions.stdexceptions.FileCouldNotBeLockedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IllegalFileVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentSignatureException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.NetworkException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ResumeFailedException;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.SessionStatus;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.FileLocker;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Streams every backup list item of one checkpoint that is in the TO_STREAM or STREAMING state to
 * the server within a single session. It also listens to the process context so that an abort can
 * stop uploads in progress.
 */
public class StreamFiles extends AbstractBackupProcessor implements ProcessContextListener {
	private final static Logger log = Logger.getLogger(StreamFiles.class);

	protected final CheckpointPL checkpoint;
	protected final CheckpointPL latestCheckpoint;
	protected final FileStreamProcessor fileStreamProcessor;
	protected final BackupProgressModel progressModel;

	/**
	 * @param latestCheckpoint Checkpoint to use as a starting point for version/signature
	 *                         information.
	 */
	public StreamFiles(BackupProcessContext processContext, CheckpointPL checkpoint, CheckpointPL latestCheckpoint) {
		// The retry count is read from the agent configuration when the processor is built, so
		// later configuration changes do not affect it.
		super(processContext, ServiceLocator.getAgentContinuityConfiguration().getTransferRetryCount());

		if(checkpoint == null)
			throw new IllegalArgumentException("checkpoint may not be null");
		if(latestCheckpoint == null)
			throw new IllegalArgumentException("latest checkpoint may not be null");

		this.checkpoint = checkpoint;
		this.latestCheckpoint = latestCheckpoint;
		this.delayBetweenAttempts = true;
		this.progressModel = getProcessContext().getProgressModel();

		clientListener = new ProgressConnectingClientListener(progressModel);

		fileStreamProcessor = new FileStreamProcessor(
				getProcessContext().getThreadExecutor(),
				getProcessContext().getMonitor(),
				getProcessContext().getBandwidthThrottler());

		fileStreamProcessor.setClientListener(clientListener);

		addBackupListener(getProcessContext().getLogBackupListenerImpl());
		addBackupListener(getProcessContext().getReportSessionUpdater());
		addBackupListener(getProcessContext().getAccountSizeCacheUpdater());
	}

	@Override
	protected void executeProcess() throws ProcessAbortedException, ClientException {
		if(log.isDebugEnabled())
			log.debug("Streaming files for checkpoint: " + new Date(checkpoint.getTimestamp()));

		progressModel.setCurrentCheckpoint(checkpoint);
		progressModel.setCheckpointTableRowStatus(CheckpointTableRowStatus.STREAMING);
		progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_STREAMING);

		ResultSetIterator backupListPathItemIterator =
				BackupListPathManager.findByCheckpointAndFileState(
						checkpoint, FileState.TO_STREAM, FileState.STREAMING);

		// Registered before the session starts and removed in the finally block, so an abort at
		// any point reaches the file stream processor.
		getProcessContext().addListener(this);

		try {
			startSession();

			// Items queued for retry are always taken before the next item from the database. A
			// file converted to a new file below is therefore streamed again before any fresh
			// item.
			while(retryStore.hasNext() || backupListPathItemIterator.hasNext()) {
				if(retryStore.hasNext())
					streamBackupListItem(checkpoint, retryStore.next());
				else
					streamBackupListItem(checkpoint, (BackupListPathPL) backupListPathItemIterator.next());
			}

			// Check to see if every item has been properly transferred
			boolean completedStreamingFiles =
					BackupListManager.isCheckpointCompletedForState(
							checkpoint, FileStateGroup.COMPLETED.getFileStates());

			// If any item is not in a completed state, the checkpoint keeps its current state and
			// is not cleaned up.
			if(completedStreamingFiles) {
				// Mark the checkpoint as having finished transfer
				progressModel.setCurrentCheckpoint(checkpoint);
				progressModel.setCheckpointTableRowStatus(CheckpointTableRowStatus.COMPLETED);
				// The state is set to TRANSFERRED before cleanup, so it holds even if cleanup
				// returns false.
				CheckpointManager.updateState(checkpoint, CheckpointState.TRANSFERRED);
				boolean cleanedCheckpoint = CheckpointManager.cleanupCheckpoint(checkpoint);

				if(log.isDebugEnabled()) {
					log.debug("Completed streaming files for checkpoint: " + new Date(checkpoint.getTimestamp()));
					log.debug("Cleaned checkpoint: " + cleanedCheckpoint);
				}
			}

		} catch (RequestFailedException e) {
			// Only startSession lets RequestFailedException reach here. Per-item request failures
			// are handled in streamBackupListItem.
			log.warn("Start session request failed", e);
			throw new NetworkException(e);

		} finally {
			getProcessContext().removeListener(this);
			ResultSetIterator.close(backupListPathItemIterator);

			// endSession only logs its own failures, so it cannot replace an exception already
			// thrown from the try block.
			endSession();
		}
	}

	/**
	 * Streams a single backup list item of the checkpoint to the server.
	 *
	 * @param backupListPathItem The backup list item to stream.
	 */
	@ThrottlePoint
	protected void streamBackupListItem(CheckpointPL checkpoint, final BackupListPathPL backupListPathItem) throws ProcessAbortedException, ClientException {

		// Throttling happens before the STREAMING_STARTED event, so listeners are not told about a
		// file that is still waiting.
		ThrottleBackupAspect.aspectOf().throttle();

		fireBackupEventOccured(new BackupEvent(
				this,
				checkpoint,
				backupListPathItem,
				BackupEvent.Type.STREAMING_STARTED));

		if(log.isDebugEnabled())
			log.debug("Streaming file: " + backupListPathItem.getPath());

		FileStore fileStore = new FileStore(checkpoint, backupListPathItem);
		FileLocker fileLocker = null;

		// The resumable flag below must be read before the state is overwritten with STREAMING.
		// Read afterwards, it would not show whether an earlier attempt was interrupted.
		try {
			// Determine if the file being streamed was previously in the process
			// of streaming. If so, then the previous attempt may have failed due to processing error
			// or disconnect. Therefore, we may be able to resume this time around.
			boolean resumable =
				FileState.STREAMING.equals( FileState.getFileState(backupListPathItem.getState()) );

			// Mark the file as being streamed
			BackupListPathManager.updateState(backupListPathItem, FileState.STREAMING);
			progressModel.setCurrentFile(backupListPathItem.getPath());
			progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_STREAMING);
			
			// If we're backing up a new file, but we already have server info,
			// we know we need to check with the server first to see what version to use.
			Version version = fileStore.getVersion();
			boolean query = version.getVersion() == 1 && version.getParentVersion() == 0;
			
			if(query) {
				// Update version
				queryAndUpdateVersion(backupListPathItem, fileStore.getFileHeader());
				// This follows the version query so the transfer below does not use a header
				// fetched before the version changed.
				fileStore.resetFileHeader();
			}

			BitmapChangesContext bitmapChangesContext = new BitmapChangesContext(
					backupListPathItem.getPath(),
					getProcessContext().getBitmapChanges(),
					backupListPathItem.getUsns());

			// The lock taken here is released in the finally block on every path, including
			// exceptions this method does not catch.
			fileLocker = ensureSafeFile(fileStore, bitmapChangesContext);
			
			// Stream the file to the server, we use an implementation here that uses the
			// destination version information in the database so it is important that
			// this information is up to date in case of disconnect conditions
			if(!fileStore.getSignatureFile().getParentFile().exists())
				fileStore.getSignatureFile().getParentFile().mkdirs();

			// The resumable decision is fixed when the policy is created and is the same for every
			// header it is asked about.
			FileTransferPolicy transferPolicy = new FileTransferPolicy(resumable);
			PutResult putResult = null;

			// isNewFile can change between attempts, because a changed file whose signature is
			// missing is switched to a new file further down.
			if(backupListPathItem.isNewFile()) {
				putResult = fileStreamProcessor.processNewFile(
						fileStore.getSourceFile(),
						fileStore.getSignatureFile(),
						fileStore.getFileHeader(),
						transferPolicy);

			} else /* Changed File */ {
				putResult = fileStreamProcessor.processChangedFile(
						fileStore.getSourceFile(),
						fileStore.getSignatureFile(),
						fileStore.getSignatureTempFile(),
						fileStore.getFileHeader(),
						transferPolicy,
						getChangeBitmap(bitmapChangesContext));
			}
			
			// Mark the item has having been correctly uploaded to the server
			retryStore.remove(backupListPathItem);

			// Update the backup path database information and mark the file
			// as transferred
			long resultSize = putResult.transferred;
			// The size is set on the item as well as stored, so the STREAMING_COMPLETED event
			// carries the same value.
			backupListPathItem.setResultSize(resultSize);
			BackupListPathManager.updateStateAndResultSize(backupListPathItem, FileState.TRANSFERRED, resultSize);

			// Mark the file as backed up in the progress model
			progressModel.setFilesProcessed(1L + progressModel.getFilesProcessed());
			// These counters are only advanced after a successful transfer. Failed and retried
			// files do not count.
			progressModel.setFilesTransferred(1L + progressModel.getFilesTransferred());
			progressModel.setSizeBackedUp( resultSize + progressModel.getSizeBackedUp() );

			if(log.isDebugEnabled())
				log.debug("Completed streaming file: " + backupListPathItem.getPath());

			fireBackupEventOccured(new BackupEvent(
					this,
					checkpoint,
					backupListPathItem,
					resultSize,
					BackupEvent.Type.STREAMING_COMPLETED));
			
		} catch (FileCouldNotBeLockedException e) {
			fail(checkpoint, backupListPathItem, e);
			log.warn("Failed file: " + backupListPathItem.getPath(), e);
			
		} catch (FileNotFoundException e) {
			if (!fileStore.getSourceFile().exists()) {
				// Source file has disappeared since it was first queued for backup
				// mark as silently failed, no need to notify the user
				silentlyFail(checkpoint, backupListPathItem, e);
				log.warn("Source file missing, silently failing file: " + backupListPathItem.getPath());

			} else if(!fileStore.getSignatureFile().exists()) {
				// Signature file does not exist, convert to a new file and retry.
				log.warn("Signature file does not exist for file: " + backupListPathItem.getPath());
				if(!backupListPathItem.isNewFile()) {
					// The version number is kept and the parent is dropped. For example, version 5
					// with parent 4 becomes version 5 with parent 0, and the next attempt is sent
					// as a whole new file rather than as changes against a signature.
					Version newVersion = new Version(backupListPathItem.getVersion(), 0);
					BackupListManager.updateVersion(backupListPathItem.getBackupListID(), newVersion);
					backupListPathItem.setNewFile(true);
					backupListPathItem.setVersion(newVersion.getVersion());
					backupListPathItem.setParentVersion(newVersion.getParentVersion());

					retry(checkpoint, backupListPathItem, e);
					log.debug("Retrying file: " + backupListPathItem.getPath() + " as a new file");

				} else {
					// The file is already treated as new, so converting it again cannot help.
					fail(checkpoint, backupListPathItem, e);
					log.error("Failed file: " + backupListPathItem.getPath(), e);
				}
			} else {
				fail(checkpoint, backupListPathItem, e);
				log.error("Failed file: " + backupListPathItem.getPath(), e);
			}

		} catch (IllegalFileVersionException e) {
			handleIllegalFileVersion(checkpoint, backupListPathItem, fileStore.getFileHeader(), e);
			
		} catch (InvalidParentSignatureException e) {
			fail(checkpoint, backupListPathItem, e);
			log.error("Failed file: " + backupListPathItem.getPath(), e);

		} catch (InvalidParentVersionException e) {
			fail(checkpoint, backupListPathItem, e);
			log.error("Failed file: " + backupListPathItem.getPath(), e);

		} catch (RequestFailedException e) {
			// If resuming failed, reset the file state to normal so that going forwards
			// the file is not treated as resumable
			if(e instanceof ResumeFailedException) {
				BackupListPathManager.updateState(backupListPathItem, FileState.INITIAL_FILE_STATE_NORMAL);
			}
			
			// If retry declines the item, the whole process stops with a NetworkException instead
			// of moving on to the next file.
			if(retry(checkpoint, backupListPathItem, e)) {
				log.warn("Request failed for file: " + backupListPathItem.getPath(), e);
			} else {
				throw new NetworkException(e);
			}

		} catch(IOException e) {
			fail(checkpoint, backupListPathItem, e);
			log.error("Failed file: " + backupListPathItem.getPath(), e);
			
		} finally {
			if(fileLocker != null)
				fileLocker.releaseQuietly();
		}
	}

	/**
	 * This calls super.fail directly to bypass the override below, so no STREAMING_FAILED event is
	 * fired for a source file that has vanished.
	 */
	private void silentlyFail(CheckpointPL checkpoint, BackupListPathPL backupListPathItem, FileNotFoundException e) {
		super.fail(checkpoint, backupListPathItem, e);
	}

	@Override
	protected void fail(CheckpointPL checkpoint, BackupListPathPL backupListPathItem, Exception cause) {
		super.fail(checkpoint, backupListPathItem, cause);
		
		// A failed file reports a transferred size of 0 together with the cause.
		fireBackupEventOccured(new BackupEvent(
				this,
				checkpoint,
				backupListPathItem,
				0L,
				BackupEvent.Type.STREAMING_FAILED,
				cause)); // Fail with cause exception
	}


	@Override
	public void contextChanged(ProcessContext processContext) {
		// Abort the file stream processor if this process is aborted
		// - Abort here is destructive, causing in-progress uploads to be aborted rather
		//   than completing their work.
		if(processContext.isAborted()) {
			fileStreamProcessor.abort();
		}
	}

	/**
	 * Starts a single BRS connection session in which all backup list items
	 * can be uploaded.
	 *
	 * @throws RequestFailedException from the BRS indicating that session setup
	 *         failed.
	 * @throws ClientException
	 */
	protected void startSession() throws RequestFailedException, ClientException {
		if(log.isDebugEnabled())
			log.debug("Starting session");

		// The session is started against latestCheckpoint, the starting point for version and
		// signature information, not against the checkpoint being streamed.
		SessionStatus status = fileStreamProcessor.startSession(latestCheckpoint, getProcessContext().getShortcutMappings());

		// Update the account size used, based on the status returned from the server
		AccountSizeCache accountSizeCache = AccountSizeCache.getInstance();
		// The account size cache is refreshed once per session, from the status the server returns
		// when the session starts.
		accountSizeCache.updateAccountSize(status.accountSize);
		accountSizeCache.updateAccountSizeUsed(status.accountUsed);

	}

	/**
	 * Ends the session.
	 */
	protected void endSession() {
		// Both failure types are only logged, because this runs from a finally block.
		try {
			fileStreamProcessor.endSession();
		} catch (ClientException e) {
			log.warn("Failed to end session", e);
		} catch (RequestFailedException e) {
			log.warn("Failed to end session", e);
		}
	}

	/**
	 * Transfer policy, used during upload.
	 */
	private class FileTransferPolicy implements BrsClientTransferPolicy {
		private boolean resumable = false;

		public FileTransferPolicy(boolean resumable) {
			this.resumable = resumable;
		}

		/**
		 * Determines if a file is resumable or not, as decided when the
		 * policy was created.
		 *
		 * @param fileHeader The header of the file being transferred.
		 * @return True if the file is resumable and false otherwise.
		 */
		@Override
		public boolean resumable(BackupFileHeader fileHeader) {
			return resumable;
		}
	}
}
