/*
 * Restores the files and directories of one restore set, either from the server or from a local
 * media manifest, into the set's stored file destination. executeProcess walks the set's pending
 * restore list rows, and items waiting for a retry come before new ones. Each item is handled by
 * processRestoreListItem inside a transaction on one shared commit connection that is opened when
 * first needed. A network session is started before the first item and ended when the run
 * finishes. For items restored to their original location, the inner RebuildCache class can insert
 * path and backup list rows so local tracking knows the file again; the insert is kept only if the
 * item's commit succeeds.
 */
package com.welvolin.continuity.agent.brs.restore.impl;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.common.progress.ProgressConnectingClientListener;
import com.welvolin.continuity.agent.brs.gui.progress.common.table.CheckpointTableRowStatus;
import com.welvolin.continuity.agent.brs.managers.backup.BackupListManager;
import com.welvolin.continuity.agent.brs.managers.backup.PathManager;
import com.welvolin.continuity.agent.brs.managers.restore.RestoreCheckpointManager;
import com.welvolin.continuity.agent.brs.managers.restore.RestoreListManager;
import com.welvolin.continuity.agent.brs.managers.restore.RestoreSetManager;
import com.welvolin.continuity.agent.brs.restore.AbstractRestoreProcessor;
import com.welvolin.continuity.agent.brs.restore.RestoreEvent;
import com.welvolin.continuity.agent.brs.restore.RestoreListItemState;
import com.welvolin.continuity.agent.brs.restore.RestoreProcessContext;
import com.welvolin.continuity.agent.brs.restore.RestoreSetState;
import com.welvolin.continuity.agent.brs.restore.progress.RestoreProgressModel;
import com.welvolin.continuity.agent.brs.util.CurrentFileProcess;
import com.welvolin.continuity.agent.brs.util.FileState;
import com.welvolin.continuity.agent.brs.util.RetryStore;
import com.welvolin.continuity.agent.dao.dto.BackupListPL;
import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.continuity.agent.dao.dto.PathPLPk;
import com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.RestoreListPL;
import com.welvolin.continuity.agent.dao.dto.RestoreListPLPk;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPLPk;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.agent.io.file.FileRestoreProcessor;
import com.welvolin.continuity.agent.policy.selection.SelectionUtil;
import com.welvolin.continuity.agent.process.ProcessContext;
import com.welvolin.continuity.agent.process.ProcessContextListener;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.util.DiskUtil;
import com.welvolin.continuity.agent.util.EncryptionUtil;
import com.welvolin.continuity.agent.util.OriginalFileDestination;
import com.welvolin.continuity.client.common.util.SystemUtil;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.AvailableSpaceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.OverwriteProhibitedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.NetworkException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.restore.ShippableManifest;
import com.welvolin.continuity.core.net.shared.BRSPathEncoder;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.util.FileDestination;
import com.welvolin.continuity.core.util.FilePathEncoder;
import com.welvolin.continuity.core.util.PathSpec;
import com.welvolin.continuity.core.util.RestoreQueueHandler;
import com.welvolin.continuity.core.util.YesNo;
import com.welvolin.continuity.core.util.db.ResultSetIterator;
import com.welvolin.continuity.core.util.file.FileType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class RestoreFiles extends AbstractRestoreProcessor implements ProcessContextListener {

	private static final Logger log = Logger.getLogger(RestoreFiles.class);

	/**
	 * Holds items whose request failed and that are waiting for another attempt; it is limited to
	 * retryCount attempts per item, and the main loop drains it before taking new rows.
	 */
	protected RetryStore<RestoreListPL> retryStore;

	protected final RestoreSetPL restoreSet;
	protected final RestoreCheckpointPL restoreCheckpoint;
	protected final FileRestoreProcessor restoreProcessor;
	protected final RestoreProgressModel progressModel;
	protected final BrsClientListener clientListener;

	/**
	 * Single connection with auto-commit off, shared by every item and by RebuildCache; it is
	 * opened by getCommitConnection and closed and nulled only in executeProcess's finally block.
	 */
	protected Connection commitConnection;

	/**
	 * Set on the first item, so the server session is opened at most once per run; endSession
	 * checks it before closing.
	 */
	protected boolean sessionStarted;

	protected final FilePathEncoder filePathEncoder;
	private final RestoreQueueHandler restoreQueueHandler;
	/**
	 * Non-null only for local media restores, where file content is read from this manifest
	 * instead of the server.
	 */
	private final ShippableManifest manifest;
	private final int retryCount;

	/**
	 * The time in milliseconds to pause between retry attempts.
	 */
	protected long delayIntervalBetweenAttempts = 10 * 1000;

	/**
	 * restoreCheckpoint may be null, which means the restore spans checkpoints; only restoreSet is
	 * rejected when null.
	 */
	public RestoreFiles(final RestoreProcessContext processContext, final RestoreSetPL restoreSet,
			final RestoreCheckpointPL restoreCheckpoint) {
		super(processContext);

		if(restoreSet == null) {
			throw new IllegalArgumentException("restoreSet may not be null");
		}

		this.restoreSet = restoreSet;
		this.restoreCheckpoint = restoreCheckpoint;
		progressModel = processContext.getProgressModel();
		filePathEncoder = ServiceLocator.getFilePathEncoder();
		restoreQueueHandler = ServiceLocator.getRestoreQueueHandler();

		retryCount = ServiceLocator.getAgentContinuityConfiguration().getTransferRetryCount();
		retryStore = new RetryStore<RestoreListPL>(retryCount);

		// Progress listener for the client is attached to the processor so transfer activity
		// reaches the progress model.
		clientListener = new ProgressConnectingClientListener(progressModel);
		restoreProcessor = new FileRestoreProcessor(getProcessContext().getMonitor(), getProcessContext().getBandwidthThrottler());
		restoreProcessor.setClientListener(clientListener);

		addRestoreListener(getProcessContext().getLogRestoreListenerImpl());
		addRestoreListener(getProcessContext().getReportSessionUpdater());

		// Opening the manifest needs the local media path and the encryption passphrase; it is
		// closed in executeProcess's finally block.
		manifest = restoreSet.isLocalMediaRestore() ?
				ShippableManifest.forReading(new File(restoreSet.getLocalMediaPath()), EncryptionUtil.getPassphrase()) : null;
	}

	/**
	 * Rebuild files for restore set and restore checkpoint.
	 * If restore checkpoint is null, files are restored across restore checkpoints.
	 */
	@Override
	protected void executeProcess() throws ProcessAbortedException, ClientException, IOException, AvailableSpaceException {

	  if (log.isDebugEnabled()) {
	    if (restoreCheckpoint != null) {
	      log.debug("Restoring files for restore checkpoint: " + new Date(restoreCheckpoint.getTimestamp()));
	    } else {
	      log.debug("Restoring files across restore checkpoints");
	    }
	  }

		progressModel.setCurrentCheckpoint(restoreCheckpoint);
		progressModel.setCheckpointTableRowStatus(CheckpointTableRowStatus.REBUILDING);

		// Only rows still UN_PROCESSED or left in RESTORING by an interrupted run are fetched, so
		// a rerun of the same set skips items already RESTORED or FAILED.
		ResultSetIterator<RestoreListPL> restoreListItemIterator =
				RestoreListManager.getByRestoreSetAndMultipleStates(restoreSet, RestoreListItemState.UN_PROCESSED, RestoreListItemState.RESTORING);

		// Registered so that an abort of the process context reaches contextChanged and stops the
		// transfer in progress; it is removed again in finally.
		getProcessContext().addListener(this);

		try {

			// The destination is stored on the restore set as serialized bytes, and a failure to
			// deserialize them surfaces as an IOException.
			FileDestination destination = (FileDestination) SystemUtil.getObjectForBytes(restoreSet.getDestination());

			// Retry items always take priority. An item that fails with a retryable request error
			// goes back into retryStore and is picked up on the next pass, before the iterator
			// advances.
			while(retryStore.hasNext() || restoreListItemIterator.hasNext()) {

				if(retryStore.hasNext()) {
					processRestoreListItem(restoreSet, restoreCheckpoint, retryStore.next(), destination);
				} else {
					processRestoreListItem(restoreSet, restoreCheckpoint, restoreListItemIterator.next(), destination);
				}
			}

			progressModel.setCheckpointTableRowStatus(CheckpointTableRowStatus.COMPLETED);

			// The set is marked RESTORED only if every item was handled without an exception
			// escaping processRestoreListItem; items that failed individually do not stop this.
			restoreSet.setState(RestoreSetState.RESTORED.getId());
			RestoreSetManager.update(new RestoreSetPLPk(restoreSet.getId()), restoreSet);

		  boolean cleanedCheckpoint = RestoreCheckpointManager.cleanupCheckpoint(restoreCheckpoint);
			
		  if (log.isDebugEnabled()) {
		    if (restoreCheckpoint != null) {
		      log.debug("Completed restoring files for restore checkpoint: " + new Date(restoreCheckpoint.getTimestamp()));
		    } else {
		      log.debug("Completed restoring files across restore checkpoints");
		    }
		    
		    log.debug("Cleaned checkpoint: " + cleanedCheckpoint);
		  }
		    
		} catch(IOException ex) {
			throw new IOException("File destination could not be read from the restore set.");
		} catch(ClassNotFoundException ex) {
			throw new IOException("File destination could not be read from the restore set.", ex);
		} catch(SQLException ex) {
			throw new DaoTransactionFailedException("Could not commit or roll back a restore item.", ex);
		} finally {
			getProcessContext().removeListener(this);
			ResultSetIterator.close(restoreListItemIterator);
			// Cleanup order: the listener and the iterator are released first, then the server
			// session is ended, then the shared connection is closed, so a later run starts with a
			// fresh connection.
			endSession();
			ResourceManager.close(commitConnection);
			commitConnection = null;
			IOUtils.closeQuietly(manifest);
		}
	}

	/**
	 * Restores one item and records its outcome. Overwrite conflicts, I/O errors and exhausted
	 * retries mark it FAILED and return normally; ProcessAbortedException,
	 * AvailableSpaceException, NetworkException and SQL errors propagate to executeProcess.
	 */
	protected void processRestoreListItem(RestoreSetPL restoreSet, RestoreCheckpointPL restoreCheckpoint,
	    RestoreListPL restoreListItem, FileDestination destination)
	        throws ProcessAbortedException, ClientException, SQLException, AvailableSpaceException {

		fireRestoreEventOccured(new RestoreEvent(this, RestoreEvent.Type.REBUILDING_STARTED,
		    restoreSet, restoreCheckpoint, restoreListItem));

		if (log.isDebugEnabled()) {
		  log.debug("Restoring file: " + restoreListItem.getDirectory() + File.separator + restoreListItem.getFilename());
		}

		Connection con = getCommitConnection();
		try {

			// The session starts on the first item rather than in executeProcess, so an empty
			// restore list never contacts the server.
			startSession();

			progressModel.setCurrentFile(restoreListItem.getDirectory() + File.separator + restoreListItem.getFilename());
			progressModel.setCurrentFileProcess(CurrentFileProcess.RESTORE_REBUILDING);

			File destFile = destination.getDestinationFile(restoreListItem.getDirectory(), restoreListItem.getFilename());

			// An existing file blocks the restore unless the destination allows overwriting; the
			// item is failed without checking disk space or transferring.
			if(destFile.exists() && !destination.isOverWrite()) {
				fail(restoreSet, restoreCheckpoint, restoreListItem, new OverwriteProhibitedException("Overwrite option is not selected and file already exists"));
				log.warn("File already exists, and overwrite option not selected, restore failed for file: " + restoreListItem.getDirectory() + File.separator + restoreListItem.getFilename());
			} else {

	      checkAvailableDiskSpace(restoreListItem, destFile);

	      // RESTORING is written before the transfer, so an interrupted run leaves the row in a
	      // state the next run's query picks up again.
	      if(!RestoreListItemState.RESTORING.equals(RestoreListItemState.getRestoreListItemState(restoreListItem.getState()))) {
	        RestoreListPL restoreListUpdatedItem = new RestoreListPL();
	        restoreListUpdatedItem.setState(RestoreListItemState.RESTORING.getId());
	        RestoreListManager.update(new RestoreListPLPk(restoreListItem.getId()), restoreListUpdatedItem);
	      }

	      // May insert path and backup list rows on the commit connection; these stay uncommitted
	      // until con.commit below.
	      RebuildCache rebuildCache = new RebuildCache(restoreListItem, destination, destFile).detect();

	      if(YesNo.booleanValue(YesNo.getYesNo(restoreListItem.getIsFile())) == true) {

	        // The temporary build file path is derived from the restore list item's id, so each
	        // item gets its own queue file.
	        final PathSpec pathSpec = new PathSpec("file_protection", restoreListItem.getId());
	        File buildFile = new File(filePathEncoder.encodeRestoreQueueFilePath(destFile, pathSpec, restoreQueueHandler));

	        if (restoreSet.isLocalMediaRestore()) {
	          ShippableManifest.ShippableInputStream sourceStream = manifest.getInputStreamFor(restoreListItem.getDirectory(), restoreListItem.getFilename());
	          FileAttributes attributes = sourceStream.getAttributes();
	          // The signature file is set only when RebuildCache inserted a path row, and is null
	          // otherwise.
	          restoreProcessor.restoreLocalFile(sourceStream, destFile, rebuildCache.getSignatureFile(), restoreListItem.getSize(), attributes);
	        } else {
	          restoreProcessor.restoreFile(buildFile, rebuildCache.getSignatureFile(), destFile, restoreListItem.getServerDirectory(),
	              restoreListItem.getFilename(), restoreListItem.getVersion(), restoreListItem.getVersionProcessing());
	        }
	      } else {
	        // Directory items take no transfer; the processor recreates the directory under the
	        // destination.
	        restoreProcessor.restoreDir(restoreListItem.getDirectory(), destination);
	      }

	      progressModel.setFilesRestored(1 + progressModel.getFilesRestored());
	      progressModel.setSizeRestored(progressModel.getSizeRestored() + restoreListItem.getSize());

	      // Removing the item from retryStore after success stops the main loop from taking a
	      // retried item again.
	      retryStore.remove(restoreListItem);

	      RestoreListPL restoreListUpdatedItem = new RestoreListPL();
	      restoreListUpdatedItem.setState(RestoreListItemState.RESTORED.getId());
	      RestoreListManager.update(new RestoreListPLPk(restoreListItem.getId()), restoreListUpdatedItem);

	      // Replaces the placeholder lastModified of 0 written by rebuildCache with the restored
	      // file's actual timestamp, before the commit.
	      rebuildCache.updatePathLastModified();
	      
        // Commits the cache rebuild inserts and the timestamp update together. If any step above
        // throws, the rollback in finally discards them.
        con.commit();

        if (log.isDebugEnabled()) {
          log.debug("Completed restoring file: " + restoreListItem.getDirectory() + File.separator + restoreListItem.getFilename());
        }

	      fireRestoreEventOccured(new RestoreEvent(this, RestoreEvent.Type.REBUILDING_COMPLETED,
	          restoreSet, restoreCheckpoint, restoreListItem));
			}
		} catch(ClassNotFoundException ex) {
			failOnIOError(restoreSet, restoreCheckpoint, restoreListItem, ex);
		} catch(FileNotFoundException ex) {
			failOnIOError(restoreSet, restoreCheckpoint, restoreListItem, ex);
		} catch (RequestFailedException ex) {
			// A failure whose cause is not an IOException, or is a connection refusal, counts as
			// transient and is retried. Any other I/O cause, such as a local write error, fails
			// the item at once.
			if(!(ex.getCause() instanceof IOException) || ex.getCause() instanceof ConnectException) {
				if(!retry(restoreSet, restoreCheckpoint, restoreListItem, ex)) {
					// Once the retry limit is reached the item is already marked FAILED by retry,
					// and this exception then ends the whole run.
					throw new NetworkException(ex);
				} else {
					log.warn("Request failed for file: " + restoreListItem.getDirectory() + File.separator + restoreListItem.getFilename(), ex);
				}
			} else {
				fail(restoreSet, restoreCheckpoint, restoreListItem, (IOException)ex.getCause());
				log.error("Failed file: " + restoreListItem.getDirectory() + File.separator + restoreListItem.getFilename(), ex);
			}
		} catch(IOException ex) {
			failOnIOError(restoreSet, restoreCheckpoint, restoreListItem, ex);
		} finally {
			// Runs on every path: after a successful commit there is nothing left to undo, and
			// after a failure it drops the uncommitted rebuild rows.
			con.rollback();
		}
	}

	/**
	 * Marks the item FAILED and logs it with the path, so the run goes on with the next item.
	 */
	private void failOnIOError(RestoreSetPL restoreSet, RestoreCheckpointPL restoreCheckpoint,
			RestoreListPL restoreListItem, Exception ex) {
		fail(restoreSet, restoreCheckpoint, restoreListItem, ex);
		log.error("Failed file: " + restoreListItem.getDirectory() + File.separator + restoreListItem.getFilename(), ex);
	}

	@Override
	public void contextChanged(ProcessContext processContext) {
		if(processContext.isAborted()) {
			restoreProcessor.abort();
		}
	}

	private void startSession() throws RequestFailedException, ClientException {
		if(!sessionStarted) {
			if(log.isDebugEnabled()) {
				log.debug("Starting session");
			}

			// Local media restores read from the manifest and need no server session, but the flag
			// is still set so the check is not repeated.
			if(!restoreSet.isLocalMediaRestore()) {
				restoreProcessor.startSession();
			}

			sessionStarted = true;
		}
	}

	/**
	 * Failures while closing the session are only logged, because this runs in executeProcess's
	 * finally block and must not hide the original outcome.
	 */
	private void endSession() {
		if(sessionStarted) {
			try {
				if (!restoreSet.isLocalMediaRestore()) {
					restoreProcessor.endSession();
				}
			} catch(ClientException ex) {
				log.warn("Failed to end session", ex);
			} catch(RequestFailedException ex) {
				log.warn("Failed to end session", ex);
			}
		}
	}

	/**
	 * Returns true if the item was queued for another attempt, after sleeping count ×
	 * delayIntervalBetweenAttempts; for example the third attempt waits 3 × 10000 ms = 30 s.
	 * Returns false after marking the item failed once the limit is reached.
	 */
	private boolean retry(final RestoreSetPL restoreSet, final RestoreCheckpointPL restoreCheckpoint,
			final RestoreListPL restoreListItem, final Exception ex) {

		boolean retry = retryStore.retry(restoreListItem);
		if(!retry) {
			fail(restoreSet, restoreCheckpoint, restoreListItem, ex);
			log.error("Retry limit reached. Failed file: " + restoreListItem.getDirectory() + File.separator + restoreListItem.getFilename());
		} else {
			int count = retryStore.getRetryCount(restoreListItem);
			String path = restoreListItem.getDirectory() + File.separator + restoreListItem.getFilename();
			long delay = ((long)count) * delayIntervalBetweenAttempts;

			log.warn(String.format("Retry '%s' of '%s' for file '%s', delaying '%s seconds' between retry attempts.", count, retryCount, path, delay/1000));
			try {
				// An interruption only cuts the wait short; the interrupt is swallowed and the
				// item stays queued.
				Thread.sleep(delay);
			} catch (InterruptedException intex) {}
		}
		return retry;
	}

	/**
	 * Writes FAILED, counts the failure, notifies listeners and removes the item from retryStore,
	 * so a failed item is never attempted again in this run.
	 */
	private void fail(final RestoreSetPL restoreSet, final RestoreCheckpointPL restoreCheckpoint,
			final RestoreListPL restoreListItem, final Exception ex) {
		RestoreListPL restoreListUpdatedItem = new RestoreListPL();
		restoreListUpdatedItem.setState(RestoreListItemState.FAILED.getId());
		RestoreListManager.update(new RestoreListPLPk(restoreListItem.getId()), restoreListUpdatedItem);

		progressModel.setFilesFailed(1 + progressModel.getFilesFailed());

		// publish restore event to listeners
		fireRestoreEventOccured(new RestoreEvent(this, RestoreEvent.Type.REBUILDING_FAILED,
				restoreSet, restoreCheckpoint, restoreListItem, ex));

		retryStore.remove(restoreListItem);
	}

	/**
	 * Get connection with auto-commit set to false.
	 * @return Commit connection.
	 */
	private Connection getCommitConnection() {
		if(commitConnection == null) {
			try {
				commitConnection = ResourceManager.getConnection();
				commitConnection.setAutoCommit(false);
			} catch (SQLException e) {
				throw new DaoTransactionFailedException("Could not get new connection to DB.", e);
			}
		}
		return commitConnection;
	}

	/**
	 * Ensures that there is enough available disk space to restore the file
	 */
	protected void checkAvailableDiskSpace(RestoreListPL restoreListItem, File destinationFile) throws IOException, AvailableSpaceException {

    // Free space is measured on the root of the destination path. If that root does not exist, no
    // check is made and the restore proceeds.
    final File rootDestFile = SelectionUtil.rootFor(destinationFile);
    if (rootDestFile.exists()) {

      // Check if there is enough available disk space to restore the files
      final long availableDiskSpace  = DiskUtil.getFreeDiskSpace(rootDestFile);
      final long reservedDiskSpace = SettingsCache.getInstance().getSettings().getPerformance().getDiskSpaceBuffer().getValue();

      // The configured buffer is kept free: with a 500 MB item, a 100 MB buffer and 550 MB free,
      // 600 > 550 and the restore is refused.
      if (restoreListItem.getSize() + reservedDiskSpace > availableDiskSpace) {
        throw new AvailableSpaceException("There is not enough available disk space for the restore");
      }
    }
  }

	/**
	 * Rebuilds the local cache entries for an item restored to its original location
	 * when no path entry exists for it yet.
	 */
	private class RebuildCache {
	  private RestoreListPL restoreListItem;
	  private FileDestination destination;
	  private File destinationFile;
	  private File signatureFile;	  
	  private boolean rebuildingCache;
	  /**
	   * ID of the path row inserted by rebuildCache, or 0 when no rebuild happened.
	   */
	  private long pathID;

    public RebuildCache(RestoreListPL restoreListItem, FileDestination destination, File destinationFile) {
      this.restoreListItem = restoreListItem;
      this.destination = destination;
      this.destinationFile = destinationFile;
    }

    public File getSignatureFile() {
      return signatureFile;
    }

    public boolean isRebuildingCache() {
      return rebuildingCache;
    }

    /**
     * A rebuild happens only when all three conditions hold: the destination is the original
     * location, the resolved path matches the item's path, and no non-deleted path row exists for
     * it.
     */
    public RebuildCache detect() {
      this.rebuildingCache = false;
      this.pathID = 0;
      if (rebuildCacheAllowed() && pathDoesntExist()) {
        pathID = rebuildCache();
        setupSignatureFile();
        rebuildingCache = true;
      } else if (log.isDebugEnabled()) {
        log.debug(String.format("Rebuild cache not allowed for restore item: %s and destination: %s", 
            restoreListItem, destinationFile.toString()));
      }
      
      return this;
    }
 
    private boolean rebuildCacheAllowed() {
      try {
        // Restores to another location never rebuild the cache, because the tracked path would not
        // match where the file now is.
        if (destination instanceof OriginalFileDestination && !pathHasChanged()) {
          return true;
        } else {          
          return false;
        }
      } catch (IOException ioex) {
        // If we encountered an exception, assume the path has changed so the cache is not rebuilt for this item
        log.warn(String.format("Failed to determine if rebuild cache is allowed, assuming path has changed and rebuilding cache will not occur for item %s",
            restoreListItem));
        return false;
      }
    }

    /**
     * @return true if no non-deleted path entry for the original path exists in the DB.
     */
    private boolean pathDoesntExist() {
      // The lookup uses the item's stored directory and filename, not the destination file, which
      // is why pathHasChanged must match first.
      File file = new File(restoreListItem.getDirectory(), restoreListItem.getFilename());
      String filePath = FileUtil.getFilePath(file);
      if (PathManager.findByFilePathAndDeleted(filePath, false) == null) {
        return true;
      } else {
        return false;
      }
    }

    private void setupSignatureFile() {
      // The signature cache path is keyed by the new path row's ID, so it is valid only after
      // rebuildCache has returned.
      PathSpec sigPathSpec = new PathSpec("file_protection", this.pathID);
      signatureFile = new File(filePathEncoder.encodeCachePath(sigPathSpec));
    }

    private boolean pathHasChanged() throws IOException {
      // Compares the item's path joined with "/" against the encoded canonical destination path.
      // Any difference, including one caused by links or normalisation, counts as a change.
      String restoreItemPath = restoreListItem.getDirectory() + "/" + restoreListItem.getFilename();
      String destinationPath = BRSPathEncoder.encode(destinationFile.getCanonicalPath());
      return !restoreItemPath.equals(destinationPath);
    }

    /**
     * Rebuild cache by populating path and backup list item using {@link #getCommitConnection()}.
     * Must be in an auto-commit=false session to be able to rollback.
     * @return ID of the inserted path.
     */
    private long rebuildCache() {

      File file = new File(restoreListItem.getDirectory(), restoreListItem.getFilename());
      if (log.isDebugEnabled()) {
        log.debug("Rebuilding cache for file: " + file);
      }

      PathPL newPathItem = new PathPL();
      newPathItem.setPath(FileUtil.getFilePath(file));
      newPathItem.setSelected(true);
      newPathItem.setDeleted(false);
      // Placeholder lastModified; updatePathLastModified overwrites it after the file is restored.
      newPathItem.setLastModified(0); // use dummy value.
      newPathItem.setType(YesNo.booleanValue(YesNo.getYesNo(restoreListItem.getIsFile())) ?
          FileType.FILE.getId() : FileType.DIRECTORY.getId());

      // Inserted on the commit connection, so this row is discarded if the item's transaction is
      // rolled back.
      PathPLPk pathPk = PathManager.insert(newPathItem, getCommitConnection());

      BackupListPL newBackupListItem = new BackupListPL();
      newBackupListItem.setIdPath(pathPk.getId());
      // The backup list entry is written as already TRANSFERRED, with no checkpoint and no parent
      // version, and carries the restored version and size.
      newBackupListItem.setIdCheckpoint(0);
      newBackupListItem.setState(FileState.TRANSFERRED.getId());
      newBackupListItem.setVersion(restoreListItem.getVersion());
      newBackupListItem.setParentVersion(0);
      newBackupListItem.setSize(restoreListItem.getSize());
      newBackupListItem.setNewFile(true);
      newBackupListItem.setResultSize(0);

      BackupListManager.insert(newBackupListItem, getCommitConnection());

      if (log.isDebugEnabled()) {
        log.debug("Completed rebuilding cache");
      }

      return pathPk.getId();
    }
    
    /**
     * Does nothing unless detect rebuilt the cache; otherwise no path row of this run exists to
     * update.
     */
    public void updatePathLastModified() {
      if (isRebuildingCache()) {
        PathPL pathItem = new PathPL();
        pathItem.setLastModified(destinationFile.lastModified());
        PathManager.update(new PathPLPk(pathID), pathItem, getCommitConnection());
      }
    }
	}
}
