/*
 * Runs one backup job. It first refreshes the account status. In transfer-only mode it then just
 * sends checkpoints that are already PROCESSED or PROCESSING. Otherwise it builds the backup list,
 * checks account space, marks block bitmaps, snapshots the roots and merges the bitmaps. It then
 * alternates processing and transferring until processing completes, streams, and commits the
 * bitmap marker. Checkpoints are read from CheckpointManager by state, PROCESSED before
 * PROCESSING. Each transfer and stream receives the same cached latest checkpoint awaiting
 * transfer. Every step fires start and end events to the listeners registered in the constructor.
 */
package com.welvolin.continuity.agent.brs.backup.strategy;

import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.blockfilter.Blockfilter;
import com.welvolin.continuity.agent.brs.backup.AbstractBackupStrategy;
import com.welvolin.continuity.agent.brs.backup.BackupProcessContext;
import com.welvolin.continuity.agent.brs.backup.BackupStrategyEvent;
import com.welvolin.continuity.agent.brs.backup.LoadBackupProgressModel;
import com.welvolin.continuity.agent.brs.backup.PrepareBackupList;
import com.welvolin.continuity.agent.brs.backup.UpdateAccountStatusProcess;
import com.welvolin.continuity.agent.brs.backup.impl.ProcessFiles;
import com.welvolin.continuity.agent.brs.backup.impl.StreamFiles;
import com.welvolin.continuity.agent.brs.backup.impl.TransferFiles;
import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.agent.brs.managers.backup.CheckpointManager;
import com.welvolin.continuity.agent.brs.util.CheckpointState;
import com.welvolin.continuity.agent.brs.util.CurrentFileProcess;
import com.welvolin.continuity.agent.brs.util.ProgressStep;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.snapshot.FileSystemSnapshot;
import com.welvolin.continuity.agent.util.AccountSizeCache;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.AccountSizeInsufficientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.AvailableSpaceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.util.FilePathEncoder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class BatchedFileBackupStrategy extends AbstractBackupStrategy {

    private static final Logger    log = Logger.
                                               getLogger(BatchedFileBackupStrategy.class);

    /**
     * Taken once from the process context, so progress updates here go to the context's shared
     * model.
     */
    protected final BackupProgressModel progressModel;

    /**
     * Source of the mark, merge and commit bitmap calls, which must run in that order within one
     * full backup.
     */
    private Blockfilter                 blockfilter;

    /**
     * Filled lazily by getLatestCheckpoint and never cleared in this class, so every transfer and
     * stream of this instance gets the first non-null lookup.
     */
    private CheckpointPL                                             latestCheckpoint;

    /**
     * Supplies the queue directory path that the space check measures.
     */
    private FilePathEncoder             filePathEncoder = ServiceLocator
            .getFilePathEncoder();

    /**
     * @param processContext
     */
    public BatchedFileBackupStrategy(BackupProcessContext processContext) {
        super(processContext);

        progressModel = getProcessContext().getProgressModel();
        blockfilter = ServiceLocator.getBlockfilter();

        // Both listeners receive every BackupStrategyEvent fired by this strategy, including the
        // preparing, processing, transferring and streaming pairs.
        addBackupStrategyListener(getProcessContext().getLogBackupListenerImpl());
        addBackupStrategyListener(getProcessContext().getReportSessionUpdater());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welvolin.continuity.agent.brs.backup.AbstractBackupStrategy#executeProcess
     * ()
     */
    @Override
    protected void executeProcess() throws ProcessAbortedException,
            AccountSizeInsufficientException, ClientException, Exception {
        try {
            // Runs before either branch, so transfer-only runs also update the account status
            // first.
            new UpdateAccountStatusProcess(getProcessContext()).execute();

            if (processContext.shouldTransferOnly()) {
                transfer();
            }
            else {
                processTransferAndStream();
            }
        }
        finally {
            // Runs on success, abort or any exception, so the model never stays on an intermediate
            // step.
            progressModel.setProgressStep(ProgressStep.DONE);
        }
    }

    private void transfer() throws Exception {
        // With an estimate of 0, only the bytes already in the queue are weighed against the
        // available account size.
        checkAccountSizeIsSufficient(0);

        loadProgressModel();
        doTransfer();
    }

    private void processTransferAndStream() throws Exception {
        FileSystemSnapshot fileSystemSnapshot = getProcessContext()
                .getFileSystemSnapshot();
        try {
            // The size check runs before marking bitmaps or creating the snapshot, so a shortfall
            // throws before either of them happens.
            long estimatedBackupSize = prepareBackupList();
            checkAccountSizeIsSufficient(estimatedBackupSize);

            progressModel.setProgressStep(ProgressStep.BACKUP_PROGRESS_PROCESSING_FILES);

            // Marking happens before the snapshot is created and merging after it. The merged
            // changes end up on the process context.
            markBitmaps();

            List<File> vssRoots = getProcessContext()
                    .getSnapshotRoots();
            // With no roots, no snapshot is created, but the finally block still calls close.
            if (!vssRoots.isEmpty()) {
                progressModel
                        .setCurrentFileProcess(CurrentFileProcess.BACKUP_CREATING_SNAPSHOT);

                File[] roots = vssRoots.toArray(new File[vssRoots.size()]);
                fileSystemSnapshot.create(roots);
                
            }

            mergeBitmaps();

            // Processing stops early when space runs out; transfer and repeat until it completes.
            boolean doneProcessing;
            // Example: if space runs out during the second of three PROCESSING checkpoints,
            // process returns false. doTransfer sends what exists, then process runs again over
            // the checkpoints still PROCESSING.
            do {
                doneProcessing = process();
                doTransfer();
            }
            while (!doneProcessing);

            // Reached only after a pass of process returns true.
            stream();

            // Skipped whenever any earlier step throws, so the marker is committed only after
            // processing, transfer and streaming all return normally.
            commitBitmapMarker();
        }
        finally {
            // Runs even when create was never called or an earlier step threw.
            fileSystemSnapshot.close();
        }
    }

    private void loadProgressModel() throws Exception {
        if (log.isInfoEnabled()) {
            log.info("Loading progress controller");
        }

        // Abort is checked before the progress model is loaded for a transfer-only run.
        checkAborted();

        LoadBackupProgressModel loadBackupProgressModel = new LoadBackupProgressModel(
                getProcessContext());
        loadBackupProgressModel.execute();
    }

    protected void doTransfer() throws ProcessAbortedException, ClientException,
            Exception {
        // PROCESSED checkpoints go first, then PROCESSING ones. If TransferFiles throws, the ENDED
        // event for that checkpoint is not fired and the remaining checkpoints are not
        // transferred.
        for (CheckpointPL processedCheckpoint : CheckpointManager
                .getCheckpointByState(CheckpointState.PROCESSED)) {
            fireBackupStrategyEventOccured(new BackupStrategyEvent(this,
                    BackupStrategyEvent.Type.TRANSFERRING_STARTING,
                    processedCheckpoint));

            TransferFiles transferFiles = new TransferFiles(getProcessContext(),
                    processedCheckpoint, getLatestCheckpoint());
            transferFiles.execute();

            fireBackupStrategyEventOccured(new BackupStrategyEvent(this,
                    BackupStrategyEvent.Type.TRANSFERRING_ENDED,
                    processedCheckpoint));
        }

        // Inside the process loop, this sends checkpoints whose processing stopped for lack of
        // space.
        for (CheckpointPL processingCheckpoint : CheckpointManager
                .getCheckpointByState(CheckpointState.PROCESSING)) {
            fireBackupStrategyEventOccured(new BackupStrategyEvent(this,
                    BackupStrategyEvent.Type.TRANSFERRING_STARTING,
                    processingCheckpoint));

            TransferFiles transferFiles = new TransferFiles(getProcessContext(),
                    processingCheckpoint, getLatestCheckpoint());
            transferFiles.execute();

            fireBackupStrategyEventOccured(new BackupStrategyEvent(this,
                    BackupStrategyEvent.Type.TRANSFERRING_ENDED,
                    processingCheckpoint));
        }
    }

    /**
     * @throws AccountSizeInsufficientException
     * 
     */
    private void checkAccountSizeIsSufficient(long estimatedBackupSize)
            throws AccountSizeInsufficientException {
        // Stays 0 when the queue directory does not exist.
        long queueSize = 0;

        File queueDir = new File(filePathEncoder.getQueuePath());
        if (queueDir.exists()) {
            // Sums the sizes of all files under the queue directory, recursively.
            queueSize = FileUtils.sizeOfDirectory(queueDir);
        }

        AccountSizeCache accountSizeCache = AccountSizeCache.getInstance();

        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder("Estimated backup size: ")
                    .append(FileUtil.byteCountToDisplaySize(estimatedBackupSize,
                            2)).toString());
            log.debug(new StringBuilder("Size in queue: ")
                    .append(FileUtil.byteCountToDisplaySize(queueSize, 2))
                    .toString());
            log.debug((new StringBuilder("Available account size: "))
                    .append(FileUtil.byteCountToDisplaySize(
                            accountSizeCache.getAccountSizeAvailable(), 2))
                    .toString());
            log.debug((new StringBuilder(
                    "Estimated size fit into available account size: "))
                    .append((queueSize + estimatedBackupSize) < accountSizeCache
                            .getAccountSizeAvailable()).toString());
        }
        // The test is strict. Example: queue 3 GB plus estimate 2 GB against 5 GB available gives
        // 5 >= 5, which throws even though the sum equals the available size.
        if (queueSize + estimatedBackupSize >= accountSizeCache
                .getAccountSizeAvailable()) {
            throw new AccountSizeInsufficientException(
                    "The Account size available is insufficient for the estimated backup size",
                    accountSizeCache.getAccountSize(),
                    accountSizeCache.getAccountSizeAvailable(),
                    estimatedBackupSize, queueSize);
        }
    }

    private void markBitmaps() {
        blockfilter.markBitmaps();
    }

    /**
     * @throws IOException
     * 
     */
    private void mergeBitmaps() throws IOException {
        // The merged changes are stored on the process context, replacing any earlier value there.
        BitmapChanges bitmapChanges = blockfilter.mergeBitmaps();
        getProcessContext().setBitmapChanges(bitmapChanges);
    }

    private void commitBitmapMarker() {
        blockfilter.commitBitmapMarker();
    }

    protected long prepareBackupList() throws ProcessAbortedException, Exception {
        // Preparing events carry no checkpoint, hence null.
        fireBackupStrategyEventOccured(new BackupStrategyEvent(this,
                BackupStrategyEvent.Type.PREPARING_STARTING, null));

        PrepareBackupList prepareBackupList = new PrepareBackupList(
                getProcessContext());
        prepareBackupList.execute();

        fireBackupStrategyEventOccured(new BackupStrategyEvent(this,
                BackupStrategyEvent.Type.PREPARING_ENDED, null));

        // The estimate is read only after execute has filled it in.
        return prepareBackupList.getEstimatedBackupSize();
    }

    /**
     * @throws Exception
     * @throws ProcessAbortedException
     * 
     */
    protected boolean process() throws ProcessAbortedException, Exception {
        try {
            // Only AvailableSpaceException is caught. It ends the loop without the
            // PROCESSING_ENDED event for the current checkpoint, and every other exception
            // propagates.
            for (CheckpointPL processingCheckpoint : CheckpointManager
                    .getCheckpointByState(CheckpointState.PROCESSING)) {

                fireBackupStrategyEventOccured(new BackupStrategyEvent(this,
                        BackupStrategyEvent.Type.PROCESSING_STARTING,
                        processingCheckpoint));

                ProcessFiles processFiles = new ProcessFiles(
                        getProcessContext(), processingCheckpoint);
                processFiles.execute();

                fireBackupStrategyEventOccured(new BackupStrategyEvent(this,
                        BackupStrategyEvent.Type.PROCESSING_ENDED,
                        processingCheckpoint));
            }

            return true;
        }
        catch (AvailableSpaceException e) {
            // false tells the caller to transfer and call process again.
            return false;
        }
    }

    /**
     * @throws ClientException
     * @throws Exception
     * @throws ProcessAbortedException
     * 
     */
    protected void stream() throws ProcessAbortedException, ClientException,
            Exception {
        // Same order and event pairing as doTransfer, but with StreamFiles and STREAMING events.
        for (CheckpointPL processedCheckpoint : CheckpointManager
                .getCheckpointByState(CheckpointState.PROCESSED)) {

            fireBackupStrategyEventOccured(new BackupStrategyEvent(this,
                    BackupStrategyEvent.Type.STREAMING_STARTING,
                    processedCheckpoint));

            StreamFiles streamFiles = new StreamFiles(getProcessContext(),
                    processedCheckpoint, getLatestCheckpoint());
            streamFiles.execute();

            fireBackupStrategyEventOccured(new BackupStrategyEvent(this,
                    BackupStrategyEvent.Type.STREAMING_ENDED,
                    processedCheckpoint));
        }

        for (CheckpointPL processingCheckpoint : CheckpointManager
                .getCheckpointByState(CheckpointState.PROCESSING)) {

            fireBackupStrategyEventOccured(new BackupStrategyEvent(this,
                    BackupStrategyEvent.Type.STREAMING_STARTING,
                    processingCheckpoint));

            StreamFiles streamFiles = new StreamFiles(getProcessContext(),
                    processingCheckpoint, getLatestCheckpoint());
            streamFiles.execute();

            fireBackupStrategyEventOccured(new BackupStrategyEvent(this,
                    BackupStrategyEvent.Type.STREAMING_ENDED,
                    processingCheckpoint));
        }
    }

    /**
     * @return the latestCheckpoint
     */
    private CheckpointPL getLatestCheckpoint() {
        // A null lookup is not cached, so the next call queries CheckpointManager again.
        if (latestCheckpoint == null) {
            latestCheckpoint = CheckpointManager
                    .getLatestCheckpointAwaitingTransfer();
        }

        return latestCheckpoint;
    }
}
