/*
 * Turns every selected, not-yet-finished file of one checkpoint into a queue file and a signature
 * file, and marks the checkpoint PROCESSED once all its files reach a processed state.
 * executeProcess drives the loop and hands each item to processBackupListItem. That method locks
 * the source, writes the queue file, records the result size and signature hashes, and fires
 * backup events to the listeners added in the constructor. The retry store is drained before each
 * new database row, so an item sent back by retry is handled again within the same run.
 * Registering as a context listener lets an abort stop the file processor mid-file.
 */
package com.welvolin.continuity.agent.brs.backup.impl;

import com.welvolin.continuity.agent.blockfilter.BitmapChangesContext;
import com.welvolin.continuity.agent.brs.backup.AbstractBackupProcessor;
import com.welvolin.continuity.agent.brs.backup.BackupEvent;
import com.welvolin.continuity.agent.brs.backup.BackupProcessContext;
import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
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
import com.welvolin.continuity.agent.io.file.FileProcessor;
import com.welvolin.continuity.agent.io.file.SignatureChecksums;
import com.welvolin.continuity.agent.process.ProcessContext;
import com.welvolin.continuity.agent.process.ProcessContextListener;
import com.welvolin.continuity.agent.throttle.ThrottlePoint;
import com.welvolin.continuity.core.exceptions.stdexceptions.AvailableSpaceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.FileCouldNotBeLockedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.FileLocker;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Prepares the files which are part of an existing checkpoint for upload to remote server.
 * For every file in the checkpoints backuplist:
 * <ul>
 * <li>The backuplistitem's state is set to PROCESSING.</li>
 * <li>The file is located and checked that it can be locked;</li>
 * <li>A queue file with the correct content is created.</li>
 * <li>The file size it worked out and stored in the backuplistitem.</li>
 * <li>The file's state is set to PROCESSED.</li>
 * <li>When all files are processed the checkpoint's state is set to PROCESSED.</li>
 * </ul>
 */
public class ProcessFiles extends AbstractBackupProcessor implements ProcessContextListener {

    //Define a static logger variable so that it references the class it's created in
    private static final Logger log = Logger.getLogger(ProcessFiles.class);

    /**
     * The one checkpoint this processor works on; the constructor rejects null, so later code can
     * use it without a check.
     */
    protected final CheckpointPL checkpoint;
    protected final FileProcessor fileProcessor;
    protected final BackupProgressModel progressModel;

    /**
     * True until the first file of the run is processed successfully; it decides whether running
     * out of disk space defers the file or stops the run.
     */
    private boolean firstFile;

    /**
     * Builds the file processor from the context's monitor and adds the log, report-session and
     * account-size-cache listeners. These receive every event this class fires.
     */
    public ProcessFiles(BackupProcessContext processContext, CheckpointPL checkpoint) {
        super(processContext, 2);

        if (checkpoint == null) {
            throw new IllegalArgumentException("checkpoint may not be null");
        }

        this.checkpoint = checkpoint;
        this.progressModel = getProcessContext().getProgressModel();
        this.fileProcessor = new FileProcessor(getProcessContext().getMonitor());

        addBackupListener(getProcessContext().getLogBackupListenerImpl());
        addBackupListener(getProcessContext().getReportSessionUpdater());
        addBackupListener(getProcessContext().getAccountSizeCacheUpdater());
    }

    @Override
    protected void executeProcess() throws ProcessAbortedException, AvailableSpaceException {

        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder("Processing files for checkpoint: ").append(new Date(checkpoint.getTimestamp())).toString());
        }

        // Sets the progress view to this checkpoint before any file is read, so the table row
        // shows PROCESSING even if there are no items.
        progressModel.setCurrentCheckpoint(checkpoint);
        progressModel.setCheckpointTableRowStatus(CheckpointTableRowStatus.PROCESSING);
        progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_PROCESSING);

        // Picks only selected items in UN_PROCESSED or PROCESSING. An item left in PROCESSING by
        // an interrupted run is therefore processed again.
        ResultSetIterator backupListPathItemIterator = BackupListPathManager.findByCheckpointAndSelectedAndFileState(checkpoint, true, FileState.UN_PROCESSED, FileState.PROCESSING);
        // Must come before the loop so contextChanged can abort the file processor during a long
        // file; the finally block removes it again.
        getProcessContext().addListener(this);

        try {
            firstFile = true;

            // Checks the retry store first on each pass. An item queued by retry during the
            // previous call is processed before the iterator advances.
            while (retryStore.hasNext() || backupListPathItemIterator.hasNext()) {
                if (retryStore.hasNext()) {
                    processBackupListItem(checkpoint, retryStore.next());
                } else {
                    processBackupListItem(checkpoint, (BackupListPathPL) backupListPathItemIterator.next());
                }
            }

            // The checkpoint becomes PROCESSED only when every item is in one of the PROCESSED
            // group's states. Otherwise it keeps its state, for example after a failed item.
            boolean completedProcessingFiles = BackupListManager.isCheckpointCompletedForState(checkpoint, FileStateGroup.PROCESSED.getFileStates());

            if (completedProcessingFiles) {
                progressModel.setCurrentCheckpoint(checkpoint);
                progressModel.setCheckpointTableRowStatus(CheckpointTableRowStatus.PROCESSED);
                CheckpointManager.updateState(checkpoint, CheckpointState.PROCESSED);

                if (log.isDebugEnabled()) {
                    log.debug(new StringBuilder("Completed processing files for checkpoint: ").append(new Date(checkpoint.getTimestamp())).toString());
                }
            }
        } finally {
            // Runs even on abort or an exception, so the listener and the database cursor are not
            // left open.
            getProcessContext().removeListener(this);
            ResultSetIterator.close(backupListPathItemIterator);
        }
    }

    /**
     * Processes one item. On success the item becomes PROCESSED with its queue-file size and
     * hashes. A lock or I/O failure fails the item but lets the loop continue. Only an
     * AvailableSpaceException after at least one success is rethrown, which ends the loop.
     */
    @ThrottlePoint
    protected void processBackupListItem(CheckpointPL checkpoint, BackupListPathPL backupListPathItem) throws ProcessAbortedException, AvailableSpaceException {
        fireBackupEventOccured(new BackupEvent(this, checkpoint, backupListPathItem, BackupEvent.Type.PROCESSING_STARTED));

        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder("Processing file: ").append(backupListPathItem.getPath()).toString());
        }

        FileStore fileStore = new FileStore(checkpoint, backupListPathItem);
        FileLocker fileLocker = null;

        try {
            // The state is written before any file work, so a crash mid-file leaves the item in
            // PROCESSING for the next run's query to pick up.
            BackupListPathManager.updateState(backupListPathItem, FileState.PROCESSING);
            progressModel.setCurrentFile(backupListPathItem.getPath());

            // The bitmap context ties the item's path and recorded USNs to the process's bitmap
            // changes. The same object is used for the safety check and for the change bitmap of a
            // changed file.
            BitmapChangesContext bitmapChangesContext = new BitmapChangesContext(backupListPathItem.getPath(), getProcessContext().getBitmapChanges(), backupListPathItem.getUsns());
            // The locker returned here is released in the finally block whether processing
            // succeeds or throws.
            fileLocker = ensureSafeFile(fileStore, bitmapChangesContext);

            // create the parent directories of the queue and signature files if they are missing
            if (!fileStore.getQueueFile().getParentFile().exists()) {
                fileStore.getQueueFile().getParentFile().mkdirs();
            }

            if (!fileStore.getSignatureFile().getParentFile().exists()) {
                fileStore.getSignatureFile().getParentFile().mkdirs();
            }

            SignatureChecksums signatureChecksums;
            // A new file is processed from the source alone. A changed file also needs the
            // previous signature file, a temp signature file and the change bitmap.
            if (backupListPathItem.isNewFile()) {
                signatureChecksums = fileProcessor.processNewFile(fileStore.getSourceFile(), fileStore.getSignatureFile(), fileStore.getQueueFile());
            } else {
                signatureChecksums = fileProcessor.processChangedFile(fileStore.getSourceFile(), fileStore.getSignatureFile(), fileStore.getSignatureTempFile(), fileStore.getQueueFile(), getChangeBitmap(bitmapChangesContext));
            }

            // The stored result size is the length of the queue file just written, not the source
            // file's size.
            long resultSize = fileStore.getQueueFile().length();

            // Removed from the retry store before it is marked PROCESSED, so a retried item is not
            // picked up again by the loop.
            retryStore.remove(backupListPathItem);
            BackupListPathManager.updateStateResultSizeAndSignatureHashes(backupListPathItem, FileState.PROCESSED, resultSize, signatureChecksums.getCurrentSignatureHash(), signatureChecksums.getPreviousSignatureHash());
            // The counter goes up only on success; failed or deferred items leave it unchanged.
            progressModel.setFilesProcessed(1 + progressModel.getFilesProcessed());

            // Cleared only here, after a success. If the first several files all hit a space
            // error, each of them is set to TO_STREAM until one succeeds.
            if (firstFile) {
                firstFile = false;
            }

            if (log.isDebugEnabled()) {
                log.debug(new StringBuilder("Completed processing file: ").append(backupListPathItem.getPath()).toString());
            }

            fireBackupEventOccured(new BackupEvent(this, checkpoint, backupListPathItem, resultSize, BackupEvent.Type.PROCESSING_COMPLETED));
        } catch (AvailableSpaceException e) {
            if (log.isDebugEnabled()) {
                log.debug(new StringBuilder("Available disk space ran out on file: ").append(backupListPathItem.getPath()).toString());
            }

            // A partly written queue file is deleted, so no truncated queue file stays on disk.
            if (fileStore.getQueueFile().exists()) {
                boolean deleted = fileStore.getQueueFile().delete();

                if (log.isDebugEnabled()) {
                    log.debug(new StringBuilder("Delete queue file: ").append(deleted).toString());
                }
            }

            // Example: if the very first file runs out of space, it is marked TO_STREAM and the
            // loop goes on. If a space error comes after one success, the exception ends
            // executeProcess.
            if (firstFile) {
                BackupListPathManager.updateState(backupListPathItem, FileState.TO_STREAM);
            } else {
                throw e;
            }
        } catch (FileCouldNotBeLockedException e) {
            // A lock failure fails only this item and logs a warning; processing continues with
            // the next item.
            fail(checkpoint, backupListPathItem, e);
            log.warn(new StringBuilder("Failed file: ").append(backupListPathItem.getPath()).toString(), e);
        } catch (FileNotFoundException e) {
            // The missing file is identified by checking the source first, then the signature
            // file. Only the remaining case, where both exist, is treated as a plain failure.
            if (!fileStore.getSourceFile().exists()) {
                silentlyFail(checkpoint, backupListPathItem, e);
                log.warn(new StringBuilder("Source file missing, silently failing file: ").append(backupListPathItem.getPath()).toString());
            } else if (!fileStore.getSignatureFile().exists()) {
                // A changed file whose previous signature is gone cannot be diffed, so it is
                // switched to a new file and retried. A new file with no signature fails.
                if (!backupListPathItem.isNewFile()) {
                    Version oldVersion = new Version(backupListPathItem.getVersion(), 0);
                    Version newVersion = oldVersion;
                    // The stored version is updated before the in-memory item is changed and the
                    // item is retried.
                    BackupListManager.updateVersion(backupListPathItem.getBackupListID(), newVersion);
                    backupListPathItem.setNewFile(true);
                    backupListPathItem.setVersion(newVersion.getVersion());
                    backupListPathItem.setParentVersion(newVersion.getParentVersion());

                    // After this the item carries isNewFile true, so its next pass takes the
                    // processNewFile branch.
                    retry(checkpoint, backupListPathItem, e);

                    if (log.isDebugEnabled()) {
                        log.debug(new StringBuilder("Retrying file: ").append(backupListPathItem.getPath()).append(" as a new file").toString());
                    }
                } else {
                    fail(checkpoint, backupListPathItem, e);
                    log.error(new StringBuilder("Failed file: ").append(backupListPathItem.getPath()).toString(), e);
                }
            } else {
                fail(checkpoint, backupListPathItem, e);
                log.error(new StringBuilder("Failed file: ").append(backupListPathItem.getPath()).toString(), e);
            }
        } catch (IOException e) {
            fail(checkpoint, backupListPathItem, e);
            log.error(new StringBuilder("Failed file: ").append(backupListPathItem.getPath()).toString(), e);
        } finally {
            // Null when the exception came before or inside ensureSafeFile, so a lock is released
            // only if it was taken.
            if (fileLocker != null) {
                fileLocker.releaseQuietly();
            }
        }
    }

    /**
     * Calls the base fail directly and skips the override below, so no PROCESSING_FAILED event
     * reaches the listeners for a vanished source file.
     */
    private void silentlyFail(CheckpointPL checkpoint, BackupListPathPL backupListPathItem, FileNotFoundException e) {
        super.fail(checkpoint, backupListPathItem, e);
    }

    /**
     * Adds a PROCESSING_FAILED event with a result size of zero and the cause, after the base
     * class has recorded the failure.
     */
    @Override
    protected void fail(CheckpointPL checkpoint, BackupListPathPL backupListPathItem, Exception cause) {
        super.fail(checkpoint, backupListPathItem, cause);
        fireBackupEventOccured(new BackupEvent(this, checkpoint, backupListPathItem, 0L, BackupEvent.Type.PROCESSING_FAILED, cause));
    }

    /**
     * Called on any context change; only an aborted context stops the file processor.
     */
    @Override
    public void contextChanged(ProcessContext processContext) {
        if (processContext.isAborted()) {
            fileProcessor.abort();
        }
    }
}
