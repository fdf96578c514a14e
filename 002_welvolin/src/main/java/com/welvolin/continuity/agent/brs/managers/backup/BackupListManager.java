/*
 * Static helpers around BACKUP_LIST rows. Each method checks its arguments, gets a DAO bound to a
 * connection, runs one query or write, and rethrows the checked DAO exception as an unchecked
 * DaoTransactionFailedException that carries the inputs. Most methods take their connection from
 * DAOConnectionManager through getDAO. One insert overload uses the caller's connection.
 * updateVersions and updateStates open their own connection from ResourceManager and commit or
 * roll back all of their writes together. updateVersion builds a fresh DTO holding only version
 * fields and sends it through update.
 */
package com.welvolin.continuity.agent.brs.managers.backup;

import com.welvolin.continuity.agent.brs.backup.daox.BackupListPLDaoX;
import com.welvolin.continuity.agent.brs.util.FileState;
import com.welvolin.continuity.agent.brs.util.FileStateGroup;
import com.welvolin.continuity.agent.dao.dao.BackupListPLDao;
import com.welvolin.continuity.agent.dao.dto.BackupListPL;
import com.welvolin.continuity.agent.dao.dto.BackupListPLPk;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.dao.exceptions.BackupListPLDaoException;
import com.welvolin.continuity.agent.dao.factory.BackupListPLDaoFactory;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BackupListManager {

    public static BackupListPLPk insert(BackupListPL backupListPL) {
        if (backupListPL == null) {
            throw new IllegalArgumentException("BackupListPL [backupListPL] dto object cannot be null");
        }

        try {
            BackupListPLDao backupListPLDao = getDAO();
            return backupListPLDao.insert(backupListPL);
        } catch (BackupListPLDaoException e) {
            throw new DaoTransactionFailedException(
                    new StringBuilder("Unable to insert BackupList: ").append(backupListPL).toString(), e
            );
        }
    }

    /**
     * Runs the insert on the caller's connection instead of the shared one, so it takes part in
     * whatever transaction the caller holds on con. Commit and close are left to the caller.
     */
    public static BackupListPLPk insert(BackupListPL backupListPL, Connection con) {
        if (backupListPL == null) {
            throw new IllegalArgumentException("BackupListPL [backupListPL] dto object cannot be null");
        }

        if (con == null) {
            throw new IllegalArgumentException("con may not be null");
        }

        try {
            BackupListPLDao backupListPLDao = BackupListPLDaoFactory.create(con);
            return backupListPLDao.insert(backupListPL);
        } catch (BackupListPLDaoException e) {
            throw new DaoTransactionFailedException(
                    new StringBuilder("Unable to insert BackupList: ").append(backupListPL).toString(), e
            );
        }
    }

    /**
     * The DTO is changed in place: its ID-modified flag is cleared before the write, and callers
     * see that change afterwards.
     */
    public static void update(BackupListPLPk backupListPLPk, BackupListPL backupListPL) {
        if (backupListPLPk == null) {
            throw new IllegalArgumentException("BackupListPLPk [backupListPLPk] dto object cannot be null");
        }

        if (backupListPL == null) {
            throw new IllegalArgumentException("BackupListPL [backupListPL] dto object cannot be null");
        }

        try {
            BackupListPLDao backupListPLDao = getDAO();

            // Keep the ID column out of the update
            backupListPL.setIdModified(false);
            // The row is chosen by backupListPLPk, not by the ID inside the DTO, so the two may
            // differ without effect.
            backupListPLDao.update(backupListPLPk, backupListPL);
        } catch (BackupListPLDaoException e) {
            throw new DaoTransactionFailedException(
                    new StringBuilder("Unable to update BackupList: ").append(backupListPL).toString(), e
            );
        }
    }

    public static void delete(BackupListPLPk backupListPLPk) {
        if (backupListPLPk == null) {
            throw new IllegalArgumentException("BackupListPLPk [backupListPLPk] dto object cannot be null");
        }

        try {
            BackupListPLDao backupListPLDao = getDAO();
            backupListPLDao.delete(backupListPLPk);
        } catch (BackupListPLDaoException e) {
            throw new DaoTransactionFailedException(
                    new StringBuilder("Unable to delete BackupList: ").append(backupListPLPk).toString(), e
            );
        }
    }

    /**
     * Callers such as BackupListPathManager read the row, change some fields and pass the same
     * object back to update.
     */
    public static BackupListPL findByID(long backupListID) {
        try {
            BackupListPLDao backupListPLDao = getDAO();
            return backupListPLDao.findByPrimaryKey(backupListID);
        } catch (BackupListPLDaoException e) {
            throw new DaoTransactionFailedException(
                    new StringBuilder("Unable to findByID for BackupList id: ").append(backupListID).toString(), e
            );
        }
    }

    public static BackupListPL findByCheckpointAndPath(long checkpointID, long pathID) {
        try {
            BackupListPLDao backupListPLDao = getDAO();
            return backupListPLDao.findWhereCheckpointIDAndPathID(checkpointID, pathID);
        } catch (BackupListPLDaoException e) {
            throw new DaoTransactionFailedException(
                    new StringBuilder("Unable to find BackupList by checkpointID='")
                            .append(checkpointID)
                            .append("' and pathID='")
                            .append(pathID)
                            .append("'").toString(), e
            );
        }
    }

    public static BackupListPL findLastVersionByPathID(long pathID) {
        try {
            BackupListPLDao backupListPLDao = getDAO();
            return backupListPLDao.findLastVersionWherePathID(pathID);
        } catch (BackupListPLDaoException e) {
            throw new DaoTransactionFailedException(
                    new StringBuilder("Unable to findLastVersionByPathID() BackupList by pathID: ").append(pathID).toString(), e
            );
        }
    }

    /**
     * Looks up a row by path and parent version without a dedicated DAO method, using a dynamic
     * WHERE clause whose placeholders are filled in order: path ID, then parent version.
     */
    public static BackupListPL findByPathAndParentVersion(long pathID, int parentVersion) {
        try {
            BackupListPLDao backupListPLDao = getDAO();
            BackupListPL[] rows = backupListPLDao.findByDynamicWhere(
                    "ID_PATH=? AND PARENT_VERSION=?", new Object[]{new Long(pathID), new Integer(parentVersion)}
            );
            // A missing row is reported as null rather than as an exception.
            if (rows.length <= 0) {
                return null;
            }
            // Only the first match is returned. The WHERE clause has no ORDER BY, so when several
            // rows share a path and parent version, the database decides which one comes back.
            return rows[0];
        } catch (BackupListPLDaoException e) {
            throw new DaoTransactionFailedException(
                    new StringBuilder("Unable to findByPathAndParentVersion() BackupListPL by pathID: ")
                            .append(pathID)
                            .append(" and parent version: ")
                            .append(parentVersion)
                            .toString(),
                    e
            );
        }
    }

    /**
     * Self-joins BACKUP_LIST so that BL1 is a parent and BL2 a row whose PARENT_VERSION equals
     * BL1.VERSION on the same path. Rows are kept when both IDs are at least backupListID, the
     * parent version is at least version, and the child is not in a VOIDED state. Because any
     * qualifying parent counts, later descendants come back too, not only direct children.
     * Example: path 7, ID 40, version 3. Row (id 52, parent 3, version 4) matches through BL1
     * version 3, and row (id 60, parent 4) matches through row 52. A row with id 39 is dropped.
     */
    public static BackupListPL[] findChildrenBackupListItems(long pathID, long backupListID, int version) {
        try {
            FileState[] excludedStates = FileStateGroup.VOIDED.getFileStates();

            // The order of params must match the placeholders: path, backupListID for BL1,
            // backupListID for BL2, version, then one ID per excluded state.
            List<Object> params = new ArrayList<Object>();
            params.add(pathID);
            params.add(backupListID);
            params.add(backupListID);
            params.add(version);
            for (FileState excludedState : excludedStates) {
                params.add(excludedState.getId());
            }

            BackupListPLDao backupListPLDao = getDAO();
            return backupListPLDao.findByDynamicSelect(

                    new StringBuilder("SELECT * FROM BACKUP_LIST ")
                    .append("WHERE ID IN (")
                    .append("   SELECT DISTINCT(BL2.ID) ")
                    .append("   FROM BACKUP_LIST AS BL1 INNER JOIN BACKUP_LIST AS BL2 ON BL1.VERSION = BL2.PARENT_VERSION ")
                    .append("   WHERE BL1.ID_PATH = BL2.ID_PATH ")
                    .append("   AND BL1.ID_PATH = ? ")
                    .append("   AND BL1.ID >= ? ")
                    .append("   AND BL2.ID >= ? ")
                    .append("   AND BL1.VERSION >= ?")
                    .append("   AND BL2.state NOT IN (")
                    .append(DBUtils.buildPreparedStatementQuestionMarks(excludedStates.length))
                    .append(")) ")
                    .append("ORDER BY VERSION, ID ASC")
                    .toString(),
                    params.toArray()
            );
        } catch (BackupListPLDaoException e) {
            throw new DaoTransactionFailedException(
                    new StringBuilder("Failed to find children backup list items by pathID '")
                            .append(pathID)
                            .append("' and parentVersion '")
                            .append(version)
                            .append("'").toString(),
                    e
            );
        }
    }

    public static BackupListPL findLastUnFailedVersionByPathID(long pathID) {
        try {
            BackupListPLDaoX backupListPLDaoX = new BackupListPLDaoX(DAOConnectionManager.getConnection());
            return backupListPLDaoX.findLastVersionWherePathIDAndNotVoided(pathID);
        } catch (BackupListPLDaoException e) {
            throw new DaoTransactionFailedException(
                    new StringBuilder("Unable to findLastUnFailedVersionByPathID() BackupList by pathID: '")
                            .append(pathID).toString(), e
            );
        }
    }

    /**
     * Checks if the Checkpoint has any entries in the backup_list table with the specified fileState
     *
     * @param checkpoint Checkpoint to check
     * @param state      Expected state
     * @return <code>true</code> if Checkpoint is completed for the specified state
     */
    public static boolean isCheckpointCompletedForState(CheckpointPL checkpoint, FileState state) {
        // checkpoint is not null-checked, so a null fails with NullPointerException rather than
        // with DaoTransactionFailedException.
        try {
            BackupListPLDaoX backupListPLDaoX = new BackupListPLDaoX(DAOConnectionManager.getConnection());
            return backupListPLDaoX.checkCompletionStatusForCheckpoint(checkpoint.getId(), state);
        } catch (BackupListPLDaoException e) {
            throw new DaoTransactionFailedException(
                    new StringBuilder("Unable to check if Checkpoint: ")
                            .append(checkpoint)
                            .append(" - completed for state: ")
                            .append(state).toString(), e
            );
        }
    }

    /**
     * Checks if the Checkpoint has any entries in the backup_list table with the specified fileState
     *
     * @param checkpoint Checkpoint to check
     * @param states     Array of expected states
     * @return <code>true</code> if Checkpoint is completed with any of the specified states
     */
    public static boolean isCheckpointCompletedForState(CheckpointPL checkpoint, FileState[] states) {
        try {
            BackupListPLDaoX backupListPLDaoX = new BackupListPLDaoX(DAOConnectionManager.getConnection());
            return backupListPLDaoX.checkCompletionStatusForCheckpoint(checkpoint.getId(), states);
        } catch (BackupListPLDaoException e) {
            throw new DaoTransactionFailedException(
                    new StringBuilder("Unable to check if Checkpoint: ")
                            .append(checkpoint)
                            .append(" - completed for states: ")
                            .append(Arrays.toString(states)).toString(), e
            );
        }
    }

    /**
     * Sets only version and parent version on an empty DTO. For example, Version(4, 3) writes
     * version 4 and parent version 3 to the row keyed by backupListItemID. update clears the DTO's
     * ID-modified flag first.
     */
    public static void updateVersion(long backupListItemID, Version version) {

        BackupListPL backupListItem = new BackupListPL();
        backupListItem.setVersion(version.getVersion());
        backupListItem.setParentVersion(version.getParentVersion());

        BackupListManager.update(new BackupListPLPk(backupListItemID), backupListItem);
    }

    /**
     * Applies every item's version and parent version in one transaction. Either all rows change
     * at commit, or a DAO or SQL failure on any item rolls back the earlier ones as well.
     */
    public static void updateVersions(Iterable<BackupListPL> itemsToUpdate) {

        Connection con = ResourceManager.getConnection();
        try {
            // With auto-commit off, each update is held until the single commit after the loop.
            con.setAutoCommit(false);

            BackupListPLDao backupListPLDao = BackupListPLDaoFactory.create(con);
            // One key object and one DTO are reused for every item. Each pass overwrites the ID,
            // version and parent version, so nothing from the previous item is kept.
            BackupListPLPk updatePk = new BackupListPLPk();
            BackupListPL update = new BackupListPL();
            for (BackupListPL item : itemsToUpdate) {
                updatePk.setId(item.getId());
                update.setVersion(item.getVersion());
                update.setParentVersion(item.getParentVersion());

                backupListPLDao.update(updatePk, update);
            }

            con.commit();
        } catch (SQLException e) {
            // A failure during rollback is swallowed, so the exception that surfaces is the
            // original update or commit error.
            try {
                con.rollback();
            } catch (SQLException ignored) {
                //ignored
            }
            throw new DaoTransactionFailedException(
                    "Failed to update BackupList versions", e
            );
        } catch (BackupListPLDaoException e) {
            try {
                con.rollback();
            } catch (SQLException ignored) {
                //ignored
            }
            throw new DaoTransactionFailedException(
                    "Failed to update BackupList versions", e
            );
        }
    }

    /**
     * Same transaction pattern as updateVersions, but every item gets the same state. Only the key
     * changes from one pass to the next.
     */
    public static void updateStates(Iterable<BackupListPL> itemsToUpdate, FileState fileState) {

        Connection con = ResourceManager.getConnection();
        try {
            con.setAutoCommit(false);

            BackupListPLDao backupListPLDao = BackupListPLDaoFactory.create(con);
            BackupListPLPk updatePk = new BackupListPLPk();
            BackupListPL update = new BackupListPL();
            for (BackupListPL item : itemsToUpdate) {
                updatePk.setId(item.getId());
                // fileState is dereferenced inside the loop, so a null state goes unnoticed when
                // itemsToUpdate is empty.
                update.setState(fileState.getId());

                backupListPLDao.update(updatePk, update);
            }

            con.commit();
        } catch (SQLException e) {
            try {
                con.rollback();
            } catch (SQLException ignored) {
                //ignored
            }
            throw new DaoTransactionFailedException(
                    "Failed to update BackupList versions", e
            );
        } catch (BackupListPLDaoException e) {
            try {
                con.rollback();
            } catch (SQLException ignored) {
                //ignored
            }
            throw new DaoTransactionFailedException(
                    "Failed to update BackupList versions", e
            );
        }
    }

    /**
     * Builds a new DAO on every call. All DAOs from this method share whatever connection
     * DAOConnectionManager returns.
     */
    private static BackupListPLDao getDAO() {
        return BackupListPLDaoFactory.create(DAOConnectionManager.getConnection());
    }
}
