/*
 * Runs a file restore in two phases: first it builds the restore list, then it rebuilds files for
 * the restore set currently in the RESTORING state. Each phase is bracketed by start and end
 * RestoreStrategyEvents, delivered to the logging listener and the report-session updater
 * registered in the constructor. The progress model moves to RESTORE_PROGRESS_REBUILDING_FILES
 * when file rebuilding starts and to DONE when execution ends, whether it succeeds or throws. An
 * IOException while rebuilding files voids the restore set before it is rethrown.
 */
package com.welvolin.continuity.agent.brs.restore.strategy;

import com.welvolin.continuity.agent.brs.managers.restore.RestoreCheckpointManager;
import com.welvolin.continuity.agent.brs.managers.restore.RestoreSetManager;
import com.welvolin.continuity.agent.brs.restore.AbstractRestoreStrategy;
import com.welvolin.continuity.agent.brs.restore.PrepareRestoreList;
import com.welvolin.continuity.agent.brs.restore.RestoreProcessContext;
import com.welvolin.continuity.agent.brs.restore.RestoreSetState;
import com.welvolin.continuity.agent.brs.restore.RestoreStrategyEvent;
import com.welvolin.continuity.agent.brs.restore.impl.RestoreFiles;
import com.welvolin.continuity.agent.brs.restore.progress.RestoreProgressModel;
import com.welvolin.continuity.agent.brs.util.ProgressStep;
import com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPLPk;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class BasicFileRestoreStrategy extends AbstractRestoreStrategy
{

    private static final Logger log = Logger.getLogger(BasicFileRestoreStrategy.class);
    /**
     * Taken once from the process context at construction; both phases report progress through it.
     */
    protected final RestoreProgressModel progressModel;

    public BasicFileRestoreStrategy(RestoreProcessContext processContext) {
        super(processContext);
        this.progressModel = getProcessContext().getProgressModel();
        // Listeners are registered before any phase runs, so they receive every event this
        // strategy fires.
        addRestoreStrategyListener(getProcessContext().getLogRestoreListenerImpl());
        addRestoreStrategyListener(getProcessContext().getReportSessionUpdater());
    }

    @Override
    protected void executeProcess()
            throws ProcessAbortedException, ClientException, Exception {
        try {
            // If preparing throws, restore() is never reached and no RESTORING events are fired.
            prepareRestoreList();
            restore();
        } finally {
            // Placed in finally so that an abort or failure in either phase still leaves progress
            // at DONE.
            progressModel.setProgressStep(ProgressStep.DONE);
        }
    }

    private void prepareRestoreList()
            throws ProcessAbortedException, ClientException, Exception {
        fireRestoreStrategyEventOccured(new RestoreStrategyEvent(this, RestoreStrategyEvent.Type.PREPARING_STARTING));
        PrepareRestoreList prepareRestoreList = new PrepareRestoreList(getProcessContext());
        prepareRestoreList.execute();
        // Fired only when execute() returns normally; on an exception, listeners see
        // PREPARING_STARTING without its end event.
        fireRestoreStrategyEventOccured(new RestoreStrategyEvent(this, RestoreStrategyEvent.Type.PREPARING_ENDED));
    }

    private void restore()
            throws ProcessAbortedException, ClientException, Exception {

        progressModel.setProgressStep(ProgressStep.RESTORE_PROGRESS_REBUILDING_FILES);

        // The set to restore is looked up by its RESTORING state rather than passed in from the
        // preparation phase.
        RestoreSetPL restoreSet = RestoreSetManager.getByRestoreSetState(RestoreSetState.RESTORING);

        if (restoreSet != null) {

            RestoreCheckpointPL restoreCheckpoint = RestoreCheckpointManager.getByRestoreSet(restoreSet);

            // A null checkpoint is passed on unchanged to the event and to RestoreFiles.
            if (restoreCheckpoint != null) {
                log.debug(String.format("Restoring from checkpoint '%s'", restoreCheckpoint.getId()));
            } else {
                log.debug("No restore checkpoint for restore set. Executing across checkpoint.");
            }

            try {
                fireRestoreStrategyEventOccured(
                        new RestoreStrategyEvent(this, RestoreStrategyEvent.Type.RESTORING_STARTING, restoreSet, restoreCheckpoint));
                RestoreFiles restoreFiles = new RestoreFiles(getProcessContext(), restoreSet, restoreCheckpoint);
                restoreFiles.execute();
                // Skipped when restoring throws; an IOException voids the set below and is
                // rethrown, while other exceptions propagate without voiding the set.
                fireRestoreStrategyEventOccured(new RestoreStrategyEvent(this, RestoreStrategyEvent.Type.RESTORING_ENDED, restoreSet, restoreCheckpoint));

            } catch (IOException e) {
                // Mark the restore set as voided when its files could not be restored
                RestoreSetPL updatedRestoreSet = new RestoreSetPL();
                // The fresh DTO carries only the VOIDED state and is applied to the row identified
                // by the set's primary key.
                updatedRestoreSet.setState(RestoreSetState.VOIDED.getId());
                RestoreSetManager.update(new RestoreSetPLPk(restoreSet.getId()), updatedRestoreSet);
                log.error("Could not restore files of restore set", e);
                // Rethrown after voiding so that executeProcess still marks progress DONE and the
                // caller sees the failure.
                throw e;
            }

        } else {
            // Without a RESTORING set the method returns normally: no events fire, nothing is
            // restored and no error is raised.
            if (log.isDebugEnabled())
                log.debug("No restore set with state RESTORING. Could not execute restore strategy.");
        }
    }

}
