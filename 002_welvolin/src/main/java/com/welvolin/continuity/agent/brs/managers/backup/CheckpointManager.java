package com.welvolin.continuity.agent.brs.managers.backup;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.util.CheckpointState;
import com.welvolin.continuity.agent.dao.dao.CheckpointPLDao;
import com.welvolin.continuity.agent.dao.dao.MaxCheckpointIDDao;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.dao.dto.CheckpointPLPk;
import com.welvolin.continuity.agent.dao.dto.MaxCheckpointID;
import com.welvolin.continuity.agent.dao.exceptions.CheckpointPLDaoException;
import com.welvolin.continuity.agent.dao.exceptions.MaxCheckpointIDDaoException;
import com.welvolin.continuity.agent.dao.factory.CheckpointPLDaoFactory;
import com.welvolin.continuity.agent.dao.factory.MaxCheckpointIDDaoFactory;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.util.FilePathEncoder;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Backup Initiator Checkpoint Manager.
 *
 */
public class CheckpointManager {
    /**
     * Get a checkpoint array filtered by state
     * 
     * @param checkpointState Checkpoint state
     * @return Filtered checkpoint dto list
     */
    public static CheckpointPL[] getCheckpointByState(CheckpointState checkpointState) {
        // Rejecting null here turns what would be a NullPointerException from getId() into a clear
        // argument error.
        if (checkpointState == null) {
            throw new IllegalArgumentException("CheckpointState [checkpointState] argument cannot be null");
        }

        try {
            CheckpointPLDao checkpointPLDao = getDAO();
            // Checked DAO exceptions are rethrown as the unchecked DaoTransactionFailedException,
            // so callers need no checked handling.
            return checkpointPLDao.findWhereState(checkpointState.getId());

        } catch (CheckpointPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to get Checkpoints by state", e);
        }
    }

    /**
     * Retrieve the latest checkpoint waiting to be transferred.
     */
    public static CheckpointPL getLatestCheckpointAwaitingTransfer() {
        // Takes no argument. Whatever the DAO returns for "nothing awaiting transfer" is passed
        // through unchanged.
        try {
            CheckpointPLDao checkpointPLDao = getDAO();
            return checkpointPLDao.findLatestCheckpointAwaitingTransfer();

        } catch (CheckpointPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to get latest checkpoint awaiting transfer", e);
        }
    }

    /**
     * Get a single checkpoint filtered by state
     * 
     * @param checkpointState Checkpoint state
     * @return Filtered checkpoint dto
     */
    public static CheckpointPL getSingleCheckpointByState(CheckpointState checkpointState) {
        if (checkpointState == null) {
            throw new IllegalArgumentException("CheckpointState [checkpointState] argument cannot be null");
        }

        try {
            CheckpointPLDao checkpointPLDao = getDAO();
            return checkpointPLDao.findWhereStateSingle(checkpointState.getId());

        } catch (CheckpointPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to get single Checkpoint by state", e);
        }
    }

    /**
     * Insert a checkpoint to the database
     * 
     * @param checkpointPL cannot be null
     * @return Persistence key
     */
    public static CheckpointPLPk insert(CheckpointPL checkpointPL) {
        if (checkpointPL == null) {
            throw new IllegalArgumentException("CheckpointPL [checkpointPL] dto object cannot be null");
        }

        try {
            CheckpointPLDao dao = getDAO();

            // The checkpoint ID is assigned here rather than by the DAO, so that
            // it never falls at or below the configured start ID.
            CheckpointPL[] checkpoints = dao.findAll();
            // The new ID is always above this start value. With a start of 1000: a maximum of 1500
            // gives 1501, and a maximum of 800 or 1000 gives 1001.
            long checkPointStartId = Property.FP_CHECKPOINT_START_ID.getLongValue();

            // If checkpoint IDs exist
            if (checkpoints.length > 0) {
                // The maximum-ID query runs only when at least one checkpoint row exists. An empty
                // table goes straight to start + 1.
                MaxCheckpointIDDao maxChkDao =
                    MaxCheckpointIDDaoFactory.create(DAOConnectionManager.getConnection());
                MaxCheckpointID maxChkID = maxChkDao.execute();

                // If the current checkpoint IDs are greater than optimum start
                // value
                if (maxChkID.getMaxID() > checkPointStartId) {
                    // Add 1 to the max value and set that to be the next
                    // checkpoint ID
                    checkpointPL.setId(maxChkID.getMaxID() + 1);
                } else {
                    // Checkpoint IDs must be less than the optimum start value,
                    // so add the
                    // optimum start value plus 1 to the new checkpoint ID
                    checkpointPL.setId(checkPointStartId + 1);
                }

            } else {
                // No checkpoint IDs exist, add the optimum start value + 1 to
                // the new checkpoint ID
                checkpointPL.setId(checkPointStartId + 1);
            }           

            // The ID chosen above is written onto the caller's object before the insert, so it
            // stays set even if the insert fails.
            return dao.insert(checkpointPL);

        } catch (CheckpointPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to insert checkpoint: " + checkpointPL, e);

        } catch (MaxCheckpointIDDaoException e) {
            // Both DAO failures surface as the same unchecked type and differ only in message.
            throw new DaoTransactionFailedException("Failed to retrieve MAX checkpoint ID", e);
        }
    }

    /**
     * Update the checkpoint in the database
     * 
     * @param checkpoint cannot be null
     * @param checkpointState checkpoint state to update to
     */
    public static void updateState(CheckpointPL checkpoint, CheckpointState checkpointState) {
        if (checkpoint == null) {
            throw new IllegalArgumentException("CheckpointPL [checkpoint] dto object cannot be null");
        }
        if (checkpointState == null) {
            throw new IllegalArgumentException("CheckpointState [checkpointState] object cannot be null");
        }

        try {
            CheckpointPLDao checkpointPLDao = getDAO();
            // The new state is set on the caller's object before the update. If the update throws,
            // the object still carries the new state.
            checkpoint.setIdModified(false);
            checkpoint.setState(checkpointState.getId());

            // The row is located by the object's own current ID.
            checkpointPLDao.update(new CheckpointPLPk(checkpoint.getId()), checkpoint);

        } catch (CheckpointPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to update Checkpoint state", e);
        }
    }

    /**
     * Clean up the checkpoint folder containing the checkpoint queue data
     *
     * @param checkpoint The checkpoint to remove data for
     * @return boolean indicating success or failure
     */
    public static boolean cleanupCheckpoint(CheckpointPL checkpoint) {
        // Stays true when the folder is already absent, so nothing to delete counts as success.
        // Only an IOException makes it false. A null checkpoint throws NullPointerException.
        boolean success = true;

        try {
            /*
             * Delete checkpoint folder
             */
            // Generate the path to the Queue
            String pluginID = "file_protection";
            // The queue folder is found by the checkpoint's timestamp, so the path is recomputed
            // here rather than read from the record.
            String extraContext = Long.toString(checkpoint.getTimestamp());

            FilePathEncoder filePathEncoder = ServiceLocator.getFilePathEncoder();
            String checkpointPath = filePathEncoder.encodeQueuePath(pluginID, extraContext);

            File checkpointPathFile = new File(checkpointPath);

            if (checkpointPathFile.exists()) {
                // Delete the contents of the checkpoint Queue location.
                FileUtils.deleteDirectory(checkpointPathFile);
            }

        } catch (IOException e) {
            success = false;
        }

        return (success);
    }

    /**
     * Get a CheckpointPLDao instance from the DAO factory
     * 
     * @return com.welvolin.continuity.agent.dao.dao.CheckpointPLDao
     */
    private static CheckpointPLDao getDAO() {
        // Each call builds a fresh DAO on the connection from DAOConnectionManager. Nothing is
        // cached in this class.
        return (CheckpointPLDaoFactory.create(DAOConnectionManager.getConnection()));
    }
}
