/*
 * Prepares the backup list in a fixed order. It marks the progress step as scanning, processes the
 * selections, and also runs selection maintenance when any checkpoint is still PROCESSING. It then
 * runs the size calculation, keeping the estimated size, and finally rebuilds the progress model.
 * Each step checks for an abort before starting.
 */
package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.brs.backup.impl.BackupProcessSelectionHandler;
import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.agent.brs.managers.backup.CheckpointManager;
import com.welvolin.continuity.agent.brs.util.CheckpointState;
import com.welvolin.continuity.agent.brs.util.CurrentFileProcess;
import com.welvolin.continuity.agent.brs.util.ProgressStep;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.agent.util.DAOConnectionManager;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class PrepareBackupList extends AbstractProcess<BackupProcessContext>
{
    private static final Logger logger = Logger.getLogger(PrepareBackupList.class);
    private BackupProgressModel progressModel;

    /**
     * Stays 0 until sizeCalculation has run, so getEstimatedBackupSize is meaningful only after
     * execute.
     */
    private long estimatedBackupSize;

    public PrepareBackupList(BackupProcessContext processContext)
    {
        super(processContext);
        this.progressModel = getProcessContext().getProgressModel();
    }

    @Override
    protected void executeProcess() throws Exception
    {

        progressModel.setProgressStep(ProgressStep.BACKUP_PROGRESS_SCANNING_FOR_FILES);

        // if there are any checkpoints in the processing state,
        // then the selections are maintained after processing.
        CheckpointPL[] processingCheckpoints = CheckpointManager.getCheckpointByState(CheckpointState.PROCESSING);
        // Maintenance runs after selection processing and only when checkpoints are left in the
        // PROCESSING state. Both branches process the selections.
        if (processingCheckpoints.length > 0)
        {
            // we need to process the selections
            processSelections();
            maintainSelections();
        }
        else
        {
            // we need to process the selections.
            processSelections();
        }

        sizeCalculation();

        loadProgressModel();
    }

    public long getEstimatedBackupSize()
    {
        return estimatedBackupSize;
    }

    private void processSelections() throws Exception
    {
        if (logger.isInfoEnabled())
        {
            logger.info("Processing selections");
        }

        checkAborted();

        Connection con = DAOConnectionManager.getConnection();
        // Selection processing runs with auto-commit off on the connection from
        // DAOConnectionManager, and commits only after the processor finishes. If it throws, the
        // rollback in finally discards the uncommitted work. After a successful commit, the
        // rollback has nothing pending. Auto-commit is restored either way.
        con.setAutoCommit(false);
        try
        {
            progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_PREPARING);
            BackupProcessSelectionHandler backupProcessSelectionHandler = new BackupProcessSelectionHandler(getProcessContext());

            SelectionProcessor selectionProcessor = new SelectionProcessor(getProcessContext());
            // The handler is registered before execute so it receives every selection the
            // processor emits.
            selectionProcessor.addListener(backupProcessSelectionHandler);

            selectionProcessor.execute();
            con.commit();
        }
        finally
        {
            con.rollback();
            con.setAutoCommit(true);
        }
    }

    private void maintainSelections() throws Exception
    {
        if (logger.isInfoEnabled())
        {
            logger.info("Maintaining selections");
        }

        checkAborted();

        SelectionMaintenance selectionMaintenance = new SelectionMaintenance(getProcessContext());
        selectionMaintenance.execute();
    }

    private void sizeCalculation() throws Exception
    {

        if (logger.isInfoEnabled())
        {
            logger.info("Performing size calculation");
        }

        checkAborted();

        SizeCalculation sizeCalculation = new SizeCalculation(getProcessContext());
        sizeCalculation.execute();

        // The account-size total is the figure reported as the estimated backup size.
        estimatedBackupSize = sizeCalculation.getTotalSizeForAccountSize();

        if (logger.isInfoEnabled())
        {
            logger.info("Sizes: " + sizeCalculation);
        }

    }

    private void loadProgressModel() throws Exception
    {
        if (logger.isInfoEnabled())
        {
            logger.info("Loading progress controller");
        }

        checkAborted();

        // Runs last, so it counts the backup list items as left by the selection and size steps.
        LoadBackupProgressModel loadBackupProgressModel = new LoadBackupProgressModel(getProcessContext());
        loadBackupProgressModel.execute();

    }
}
