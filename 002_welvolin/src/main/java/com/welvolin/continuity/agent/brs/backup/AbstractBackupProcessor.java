package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.blockdelta.bitmaps.ChangeBitmap;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.blockfilter.BitmapChangesContext;
import com.welvolin.continuity.agent.brs.BackupClient;
import com.welvolin.continuity.agent.brs.managers.backup.BackupListPathManager;
import com.welvolin.continuity.agent.brs.util.FileState;
import com.welvolin.continuity.agent.brs.util.FileStore;
import com.welvolin.continuity.agent.brs.util.RetryStore;
import com.welvolin.continuity.agent.dao.dto.BackupListPathPL;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.agent.snapshot.FileSystemSnapshot;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.FileStatus;
import com.welvolin.continuity.core.util.FileLocker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Super class for all backup processors. This class provides some common functionality methods.
 */
public abstract class AbstractBackupProcessor extends AbstractProcess<BackupProcessContext> {
	private static final Logger log = Logger.getLogger(AbstractBackupProcessor.class);
	
	
	//==================================================================
	// Fields
	//==================================================================
	
	/** The list of event listeners */
	protected final List<BackupListener> listeners = 
		Collections.synchronizedList(new ArrayList<BackupListener>());
	
	/** The retry store used to determine which items to retry */
	protected final RetryStore<BackupListPathPL> retryStore;
	
	/** For updating versions */
	protected final BackupListVersionHandler versionHandler;
	
	/** The client listener for intercepting transfer progress 
	 * (and cancel a transfer on the fly) */
	protected BrsClientListener clientListener;
	
	/** Snapshot */
	protected FileSystemSnapshot fileSystemSnapshot;
	
	/** Determines whether or rot delay should happen between retry attempts */
	protected boolean delayBetweenAttempts = false;
	
	/** Number of milliseconds delay between retry attempts */
	protected long delayIntervalBetweenAttempts = 10 * 1000L;
	
	/**
	 * Kept only for the "Retry n of m" log messages; the retry limit itself is held by retryStore.
	 */
	private final int retryCount;
	
	
	
	//==================================================================
	// Constructor
	//==================================================================
	
	

	/**
	 * Constructs this backup processor.
	 * 
	 * @param processContext The process context for this process 
	 * (may not be <code>null</code>)
	 * @param retryCount Number of retries
	 * @throws IllegalArgumentException If <code>retryCount</code> is 
	 * negative
	 */
	protected AbstractBackupProcessor(BackupProcessContext processContext, 
			int retryCount) {
		super(processContext);
		// Zero is accepted; only a negative count is rejected.
		if (retryCount < 0) {
			throw new IllegalArgumentException("Argument [retryStore] may not be negative");
		}
		this.retryCount = retryCount;
		retryStore = new RetryStore<BackupListPathPL>(retryCount);
		versionHandler = new BackupListVersionHandler();
		// Read once here; ensureSafeFile uses this field, so a snapshot set on the context later
		// is not seen unless this field is reassigned.
		fileSystemSnapshot = getProcessContext().getFileSystemSnapshot();
	} // end Constructor()

	
	
	//==================================================================
	// Public methods
	//==================================================================
	
	/**
	 * Enables or disables delay between retry attempts.
	 * 
	 * @param delayBetweenAttempts <code>true</code> if delay should happen,
	 * <code>false</code> otherwise. Default value is <code>false</code>
	 */
	public void setDelayBetweenAttempts(boolean delayBetweenAttempts) {
		this.delayBetweenAttempts = delayBetweenAttempts;
	}
	
	/**
	 * Set number of milliseconds delay between retry attempts.
	 * 
	 * @param delayIntervalBetweenAttempts  Number of milliseconds. 
	 * Default value is <code>10000</code>.
	 */
	public void setDelayIntervalBetweenAttempts(int delayIntervalBetweenAttempts) {
		this.delayIntervalBetweenAttempts = delayIntervalBetweenAttempts;
	}
	
	
	// Event listeners
	

	/**
	 * Add listener that will be notified on backup event. 
	 * 
	 * @param listener The listener which should be notified on backup event 
	 * (may not be <code>null</code>)
	 * @return <code>true</code> If event listener was successfully added, 
	 * <code>false</code> if <code>listener</code> is <code>null</code> or 
	 * not successfully added to the list of event listeners
	 */
	public boolean addBackupListener(BackupListener listener) {
		// Nulls are refused so that firing an event never calls a null listener.
		if (listener == null) {
			return false;
		}
		return listeners.add(listener);
	} // end addBackupListener()

	/**
	 * Remove listener so that it will no longer be notified on backup event. 
	 * 
	 * @param listener The listener which should be removed from the list of 
	 * listeners (may not be <code>null</code>)
	 * @return <code>true</code> If listener was successfully removed, 
	 * <code>false</code> if <code>listener</code> is <code>null</code> or 
	 * could not be removed from the list of event listeners
	 */
	public boolean removeBackupListener(BackupListener listener) {
		if (listener == null) {
			return false;
		}
		return listeners.remove(listener);
	} // end removeBackupListener()
	
	/**
	 * Notifies all registered event listeners about an event that has occurred.
	 * 
	 * @param event
	 */
	protected void fireBackupEventOccured(BackupEvent event) {
		if (event == null) {
			return;
		}
		// Iterating a synchronized list needs its lock held by hand, or a concurrent add or remove
		// can throw ConcurrentModificationException. Listeners run under this lock, so add and
		// remove calls from other threads wait until every listener has returned.
		synchronized (listeners) {
			for (BackupListener listener : listeners) {
				listener.backupEventOccured(event);
			}
		}
	} // end fireBackupEventOccured()
	
	
	/**
	 * Add file to retry store.
	 * 
	 * @param checkpoint The checkpoint object which contains the list of files
	 * 			(may not be <code>null</code>)
	 * @param backupListPathItem The backup file list which failed
	 * 			(may not be <code>null</code>)
	 * @param cause The exception cause which made the operation to fail
	 * @return <code>true</code> if the file may be retried, <code>false</code>
	 * if the retry limit was reached and the file was failed
	 */
	protected boolean retry(CheckpointPL checkpoint, BackupListPathPL backupListPathItem, 
			Exception cause) {
		// Records one more attempt for the item; false means the limit is reached.
		boolean retry = retryStore.retry(backupListPathItem);
		if (!retry) { // Failed
			// fail() also removes the item from retryStore, so a failed file is not handed out for
			// another attempt.
			fail(checkpoint, backupListPathItem, cause);
			log.error("Retry limit reached. Failed file: " + backupListPathItem.getPath());
		} else {
			int count = retryStore.getRetryCount(backupListPathItem);
			if (delayBetweenAttempts) {
				// The delay grows with each attempt: with the default 10000 ms, retry 3 waits
				// 30000 ms and is logged as 30 seconds. The int count is widened to long before
				// multiplying.
				long delay = count * delayIntervalBetweenAttempts;
				log.warn(String.format("Retry '%s' of '%s' for file '%s', " +
						"delaying '%s seconds' between retry attempts.",
						count, retryCount, backupListPathItem.getPath(), (delay / 1000L)));
				try {
					// Blocks the calling thread. An interrupt only cuts the wait short; the item
					// stays queued for the retry.
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					// Doing retry
				}
			} else {
				log.warn(String.format("Retry '%s' of '%s' for file '%s'.",
						count, retryCount, backupListPathItem.getPath()));
			}
		}
		
		return retry;
	} // end retry()
	
	
	/**
	 * Fails the file represented by the supplied back-up list path item.
	 * 
	 * @param checkpoint
	 * @param backupListPathItem
	 * @param cause
	 */
	protected void fail(CheckpointPL checkpoint, BackupListPathPL backupListPathItem, 
			Exception cause) {
		// Marks the file FAILED and adds exactly one to the failed count in the progress model.
		BackupListPathManager.updateState(backupListPathItem, FileState.FAILED);
		processContext.getProgressModel().setFilesFailed(
				1L + processContext.getProgressModel().getFilesFailed());
		retryStore.remove(backupListPathItem);
	} // end fail()
	
	
	/**
	 * Handles illegal file version status response from server.
	 * 
	 * @throws ClientException
	 */
	protected void handleIllegalFileVersion(CheckpointPL checkpoint, 
			BackupListPathPL backupListPathItem, BackupFileHeader fileHeader, Exception cause) 
			throws ClientException {
		log.warn("Illegal file version submitted for file: " + backupListPathItem.getPath()
				+ ", version: " + fileHeader.getVersion());
		// The query store allows one more than the configured transfer retry count, e.g. 3
		// configured gives 4.
		int primaryRetryCount = 1 + ServiceLocator.getAgentContinuityConfiguration().getTransferRetryCount();
		RetryStore<BackupListPathPL> queryRetryStore = new RetryStore<BackupListPathPL>(primaryRetryCount);
		// Queues the item so that the first hasNext() and next() call returns it for the initial
		// query.
		queryRetryStore.retry(backupListPathItem);
		while (queryRetryStore.hasNext()) {
			try {
				queryAndUpdateVersion(queryRetryStore.next(), fileHeader);
				// With the version corrected, the item is queued again in the main retryStore so
				// the original transfer reruns. If that store's limit is already reached, this
				// fails the file instead.
				retry(checkpoint, backupListPathItem, cause); // Rerun the original operation
				// Taking the item out of the query store stops it from being queried again after a
				// successful query.
				queryRetryStore.remove(backupListPathItem);
			} catch (RequestFailedException e) {
				// A failed query queues the item again; once the query attempts run out, the file
				// is failed outright. A ClientException is not caught here and leaves the loop.
				if (!queryRetryStore.retry(backupListPathItem)) { // Failed
					fail(checkpoint, backupListPathItem, e);
					log.warn("Request fail while querying for file: " 
							+ backupListPathItem.getPath(), e);
				}
			}
		}
	} // end handleIllegalFileVersion()
	
	/**
	 * Queries version from server for supplied backup list path item and updates 
	 * local stored version for that item. Updates the version of all backup list
	 * items depending on the supplied backup list back list path item. 
	 */
	protected void queryAndUpdateVersion(BackupListPathPL backupListPathItem, 
			BackupFileHeader fileHeader) 
			throws RequestFailedException, ClientException {
		if (log.isDebugEnabled()) {
			log.debug("Querying latest version for file: " 
					+ backupListPathItem.getPath());
		}
		BackupClient client = ClientSingleton.getBackupClient();
		FileStatus fileStatus = client.query(fileHeader, clientListener);
		// When the server reports no version, the local version and its dependent items are left
		// unchanged.
		if (fileStatus.version != null) {
			// Update version
			versionHandler.handleVersionUpdate(backupListPathItem, fileStatus);
		} else {
			if (log.isDebugEnabled()) {
				log.debug("Latest version was null. " 
						+ "Version: " + backupListPathItem.getVersion() 
						+ " remains unchanged");
			}
		}
	} // end queryAndUpdateVersion()
	
	/**
	 * For file protection. 
	 * 
	 * @param fileStore
	 * @param bitmapChangesContext Receives whether the VSS file is used.
	 * @return The lock on the source file, or <code>null</code> if the snapshot 
	 * file is used or the source file does not exist
	 * @throws IOException
	 */
	protected FileLocker ensureSafeFile(FileStore fileStore, 
			BitmapChangesContext bitmapChangesContext) throws IOException {
		FileLocker fileLocker = null;
		// The snapshot copy is used only if snapshots are supported and one covers this source
		// file. Otherwise this falls back to locking the live file.
		if (fileSystemSnapshot.isSupported() 
				&& fileSystemSnapshot.isSnapshotCreatedFor(fileStore.getSourceFile())) {
			// Get source file from snapshot
			File snapshotFile = fileSystemSnapshot.getSnapshotFile(fileStore.getSourceFile());
			// If the snapshot copy is missing, this goes on to lock the original file.
			if (snapshotFile.exists()) {
				// Update source file to snapshot file
				fileStore.setSourceFile(snapshotFile);
				// Tells everybody down the line that VSS file is being used
 				bitmapChangesContext.setVssFileUsed(true); 
				// No lock is taken when reading from the snapshot, so callers must accept a null
				// locker here.
				return null;
			} // else -> do not use VSS
		}
		
		// If the source file does not exist, this returns null and leaves the VSS flag in the
		// context untouched.
		if (fileStore.getSourceFile().exists()) {
			// Lock file to prevent other processes to alter the original file
			fileLocker = new FileLocker(fileStore.getSourceFile());
			// The locker is returned still locked, and the caller is left to release it.
			fileLocker.lock(); // Main point to activate locking
			
			// VSS file not used
			bitmapChangesContext.setVssFileUsed(false);
		}
		
		return fileLocker;
	} // end ensureSafeFile()
	
	
	/**
	 * Verifies change bitmap and returns it.
	 *  
	 * @param bitmapChangesContext The context object containing the change bitmap 
	 * (may not be <code>null</code>).
	 * @return The change bitmap, or <code>null</code> if verification failed
	 * @throws IllegalArgumentException If <code>bitmapChangesContext</code> is 
	 * <code>null</code>
	 */
	protected ChangeBitmap getChangeBitmap(BitmapChangesContext bitmapChangesContext) {
		if (bitmapChangesContext == null) {
			throw new IllegalArgumentException("Bitmap changes context may not be null");
		}
		
		ChangeBitmap retVal = null;
		
		// When verification fails, this returns null instead of throwing, so callers must handle a
		// missing bitmap.
		if (bitmapChangesContext.verify()) {
			if (log.isDebugEnabled()) {
				log.debug("Bitmap changes verify passed");
			}
			retVal = bitmapChangesContext.getChangeBitmap();
		} else {
			if (log.isDebugEnabled()) {
				log.debug("Bitmap changes verify failed");
			}
		}
		return retVal;
	} // end getChangeBitmap()
	
} // end AbstractBackupProcessor
