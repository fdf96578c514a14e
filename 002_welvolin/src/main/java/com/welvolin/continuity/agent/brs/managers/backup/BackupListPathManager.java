/*
 * Works with entries that join a backup-list row to its path. The finders check the checkpoint and
 * state arguments, pass them to a new BackupListPathPLDaoX on the shared connection, and return
 * its ResultSetIterator. The update methods use the backup-list ID held by a BackupListPathPL to
 * reload the BACKUP_LIST row through BackupListManager, change its state, size or hashes, and
 * write it back. The removal methods delete the path row through PathManager, the backup-list row
 * through BackupListManager, or both, path first. DAO failures from the finders are rethrown as
 * DaoTransactionFailedException.
 */
package com.welvolin.continuity.agent.brs.managers.backup;

import com.welvolin.continuity.agent.brs.backup.daox.BackupListPathPLDaoX;
import com.welvolin.continuity.agent.brs.util.FileState;
import com.welvolin.continuity.agent.dao.dto.BackupListPL;
import com.welvolin.continuity.agent.dao.dto.BackupListPLPk;
import com.welvolin.continuity.agent.dao.dto.BackupListPathPL;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.dao.dto.PathPLPk;
import com.welvolin.continuity.agent.dao.exceptions.BackupListPathPLDaoException;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.util.List;

public class BackupListPathManager {

    /**
     * Returns list of paths for supplied Checkpoint and FileState
     *
     * @param checkpointPL CheckpointPL instance
     * @param fileStates   list of FileState instances
     * @return ResultSetIterator with list of BackupListPathPL
     */
    public static ResultSetIterator<BackupListPathPL> findByCheckpointAndFileState(CheckpointPL checkpointPL, FileState... fileStates) {

        if (checkpointPL == null) {
            throw new IllegalArgumentException("CheckpointPL [checkpointPL] dto object cannot be null");
        }

        // Varargs lets callers pass one or many states. Calling with none gives an empty array,
        // which is rejected here so the DAO is never asked for an unfiltered state list.
        if (fileStates == null || fileStates.length == 0) {
            throw new IllegalArgumentException("FileState [fileState] object cannot be null or empty");
        }

        try {
            BackupListPathPLDaoX backupListPathPLDaoX = new BackupListPathPLDaoX(DAOConnectionManager.getConnection());
            // The iterator comes straight from the DaoX query. Rows are read as the caller walks
            // it.
            return backupListPathPLDaoX.executeForCheckpointAndState(checkpointPL, fileStates);
        } catch (BackupListPathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to findByCheckpointAndFileState for BackupListPathPLDaoX", e);
        }
    }

    /**
     * Returns list of paths for supplied Checkpoint, boolean selected and FileState
     *
     * @param checkpointPL CheckpointPL instance
     * @param selected     selection flag to match
     * @param fileStates   list of FileState instances
     * @return ResultSetIterator with list of BackupListPathPL
     */
    public static ResultSetIterator<BackupListPathPL> findByCheckpointAndSelectedAndFileState(CheckpointPL checkpointPL, boolean selected, FileState... fileStates) {

        if (checkpointPL == null) {
            throw new IllegalArgumentException("CheckpointPL [checkpointPL] dto object cannot be null");
        }

        if (fileStates == null || fileStates.length == 0) {
            throw new IllegalArgumentException("FileState [fileState] object cannot be null or empty");
        }

        try {
            BackupListPathPLDaoX backupListPathPLDaoX = new BackupListPathPLDaoX(DAOConnectionManager.getConnection());
            // selected is passed through unchanged, and only rows whose selection flag matches it
            // are wanted.
            return backupListPathPLDaoX.executeForCheckpointAndSelectedAndState(checkpointPL, selected, fileStates);
        } catch (BackupListPathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to findByCheckpointAndSelectedAndFileState for BackupListPathPLDaoX", e);
        }
    }

    /**
     * Returns list of BackupListPathPL for a list of checkpoints filtered by FileState
     *
     * @param checkpoints list of checkpoints
     * @param fileStates  list of FileState instances
     * @return ResultSetIterator with list of BackupListPathPL
     */
    public static ResultSetIterator<BackupListPathPL> findByMultipleCheckpointsAndFileState(List<CheckpointPL> checkpoints, FileState... fileStates) {

        // An empty list is rejected as well as null, so the DAO always receives at least one
        // checkpoint and one state.
        if (checkpoints == null || checkpoints.size() == 0) {
            throw new IllegalArgumentException("List<CheckpointPL> [checkpoints] argument cannot be null or empty");
        }

        if (fileStates == null || fileStates.length == 0) {
            throw new IllegalArgumentException("FileState... [fileStates] argument cannot be null or empty");
        }

        try {
            BackupListPathPLDaoX backupListPathPLDaoX = new BackupListPathPLDaoX(DAOConnectionManager.getConnection());
            return backupListPathPLDaoX.executeForMultipleCheckpointsAndState(checkpoints, fileStates);
        } catch (BackupListPathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to findByMultipleCheckpointsAndFileState for BackupListPathPLDaoX", e);
        }
    }

    /**
     * Finds by FileState
     *
     * @param fileStates list of FileState instances
     * @return ResultSetIterator<BackupListPathPL>
     */
    public static ResultSetIterator<BackupListPathPL> findByFileState(FileState... fileStates) {

        // Unlike the other finders, this one has no checkpoint filter and matches entries across
        // every checkpoint.
        if (fileStates == null || fileStates.length == 0) {
            throw new IllegalArgumentException("FileState [fileState] object cannot be null or empty");
        }

        try {
            BackupListPathPLDaoX backupListPathPLDaoX = new BackupListPathPLDaoX(DAOConnectionManager.getConnection());
            return backupListPathPLDaoX.executeForState(fileStates);
        } catch (BackupListPathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to findByFileState for BackupListPathPLDaoX", e);
        }
    }

    /**
     * Updates the state of  BackupListPathPL and corresponding BackupListPL
     *
     * @param backupListPathPL backup list item
     * @param fileState        state to set
     */
    public static void updateState(BackupListPathPL backupListPathPL, FileState fileState) {

        if (backupListPathPL == null) {
            throw new IllegalArgumentException("BackupListPathPL [backupListPathPL] dto object cannot be null");
        }

        if (fileState == null) {
            throw new IllegalArgumentException("FileState [fileState] object cannot be null");
        }

        // This sets the state only on the caller's in-memory object. What reaches the database is
        // the BACKUP_LIST row updated below.
        backupListPathPL.setState(fileState.getId());

        // Reads the full row and changes one field before writing it back, so the other columns
        // are stored with their current values.
        BackupListPL backupListItem = BackupListManager.findByID(backupListPathPL.getBackupListID());
        backupListItem.setState(fileState.getId());

        // The key is taken from the row just loaded. BackupListManager.update clears the row's
        // ID-modified flag before the write.
        BackupListManager.update(new BackupListPLPk(backupListItem.getId()), backupListItem);
    }

    /**
     * Updates the state of BackupListPathPL and corresponding BackupListPL
     *
     * @param backupListPathPL backup list item
     * @param fileState        state to set
     * @param resultSize       size of the result
     */
    public static void updateStateAndResultSize(BackupListPathPL backupListPathPL, FileState fileState, long resultSize) {

        if (backupListPathPL == null) {
            throw new IllegalArgumentException("BackupListPathPL [backupListPathPL] dto object cannot be null");
        }

        if (fileState == null) {
            throw new IllegalArgumentException("FileState [fileState] object cannot be null");
        }

        // Unlike updateState, this leaves the state on the caller's BackupListPathPL unchanged.
        // Only the stored row gets the new state and result size.
        BackupListPL backupListItem = BackupListManager.findByID(backupListPathPL.getBackupListID());
        backupListItem.setState(fileState.getId());
        backupListItem.setResultSize(resultSize);

        BackupListManager.update(new BackupListPLPk(backupListItem.getId()), backupListItem);
    }

    /**
     * Updates the state of <code>BackupListPathPL</code> and corresponding <code>BackupListPL</code>
     *
     * @param backupListPathPL backup list item
     * @param fileState        state to set
     * @param resultSize       size of the result
     */
    public static void updateStateResultSizeAndSignatureHashes(BackupListPathPL backupListPathPL, FileState fileState, long resultSize, String currentSignatureHash, String previousSignatureHash) {

        if (backupListPathPL == null) {
            throw new IllegalArgumentException("BackupListPathPL [backupListPathPL] dto object cannot be null");
        }

        if (fileState == null) {
            throw new IllegalArgumentException("FileState [fileState] object cannot be null");
        }

        BackupListPL backupListItem = BackupListManager.findByID(backupListPathPL.getBackupListID());
        backupListItem.setState(fileState.getId());
        backupListItem.setResultSize(resultSize);
        // The hash strings are stored as given, and no null or format check is made on them.
        backupListItem.setCurrentSignatureHash(currentSignatureHash);
        backupListItem.setPreviousSignatureHash(previousSignatureHash);

        BackupListManager.update(new BackupListPLPk(backupListItem.getId()), backupListItem);
    }

    public static void removeFromPath(BackupListPathPL backupListPathItem) {

        if (backupListPathItem == null) {
            throw new IllegalArgumentException("BackupListPathPL [backupListPathItem] argument cannot be null");
        }

        // Deletes the path row keyed by the item's path ID. The backup-list row is left untouched.
        PathManager.delete(new PathPLPk(backupListPathItem.getPathID()));
    }

    public static void removeFromBackupList(BackupListPathPL backupListPathItem) {

        if (backupListPathItem == null) {
            throw new IllegalArgumentException("BackupListPathPL [backupListPathItem] argument cannot be null");
        }

        // Deletes the backup-list row keyed by the item's backup-list ID. The path row is left
        // untouched.
        BackupListManager.delete(new BackupListPLPk(backupListPathItem.getBackupListID()));
    }

    /**
     * The path is deleted first, and the two deletes are separate calls. If the path delete
     * throws, the backup-list delete is never attempted and that row remains.
     */
    public static void removeFromPathAndBackupList(BackupListPathPL backupListPathItem) {
        removeFromPath(backupListPathItem);
        removeFromBackupList(backupListPathItem);
    }
}
