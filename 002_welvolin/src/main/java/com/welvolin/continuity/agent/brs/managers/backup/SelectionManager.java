package com.welvolin.continuity.agent.brs.managers.backup;

import com.welvolin.continuity.agent.brs.backup.daox.SelectionPLDaoX;
import com.welvolin.continuity.agent.dao.dao.SelectionPLDao;
import com.welvolin.continuity.agent.dao.dto.SelectionPL;
import com.welvolin.continuity.agent.dao.dto.SelectionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.SelectionPLDaoException;
import com.welvolin.continuity.agent.dao.factory.SelectionPLDaoFactory;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.util.file.FileMode;

/**
 * Backup initiator mode selection manager
 *
 */
public class SelectionManager {
    /**
     * Get a selection set by its file mode
     * 
     * @param fileMode File mode (cannot be null)
     * @return Filtered selection dto array
     */
    public static SelectionPL[] getSelectionsByMode(FileMode fileMode) {
        // Rejecting null here turns what would be a NullPointerException from getId() into a clear
        // argument error.
        if (fileMode == null) {
            throw new IllegalArgumentException("FileMode [fileMode] object cannot be null");
        }

        try {
            SelectionPLDao selectionPLDao = getDAO();
            return selectionPLDao.findWhereMode(fileMode.getId());

        } catch (SelectionPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to get Selection by mode", e);
        }
    }

    /**
     * Get a selection by its root path
     * 
     * @param path Selection root path
     * @return Selection dto
     */
    public static SelectionPL getSelectionByPath(String path) {
        // Null is rejected, but an empty path goes to the query unchanged.
        if (path == null) {
            throw new IllegalArgumentException("String [path] object cannot be null");
        }

        try {
            SelectionPLDao selectionPLDao = getDAO();
            return selectionPLDao.findWherePath(path);

        } catch (SelectionPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to get Selection by path", e);
        }
    }

    /**
     * Insert a selection record to the database
     * 
     * @param selectionPL Selection to insert (cannot be null)
     * @return Persistence key
     */
    public static SelectionPLPk insertSelection(SelectionPL selectionPL) {
        // Rejected before a DAO is created, so a null never reaches the insert.
        if (selectionPL == null) {
            throw new IllegalArgumentException("SelectionPL [selectionPL] object cannot be null");
        }

        try {
            SelectionPLDao selectionPLDao = getDAO();
            return (selectionPLDao.insert(selectionPL));

        } catch (SelectionPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to insert Selection", e);
        }
    }

    /**
     * Update a selection in the database
     * 
     * @param selectionPL Selection to update (cannot be null)
     */
    public static void updateSelection(SelectionPL selectionPL) {
        if (selectionPL == null) {
            throw new IllegalArgumentException("SelectionPL [selectionPL] object cannot be null");
        }

        try {
            SelectionPLDao selectionPLDao = getDAO();
            // The flag is cleared on the caller's object before the update. The row is keyed by
            // the object's own ID.
            selectionPL.setIdModified(false);
            selectionPLDao.update(new SelectionPLPk(selectionPL.getId()), selectionPL);

        } catch (SelectionPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to insert Selection", e);
        }
    }

    /**
     * Delete old selections, given the IDs of the updated ones
     * 
     * @param updatedIDs IDs of updated selections (cannot be null)
     */
    public static void deleteOld(long[] updatedIDs) {
        // Null is rejected, but an empty array goes to the DaoX unchanged.
        if (updatedIDs == null) {
            throw new IllegalArgumentException("long[] [updatedIDs] argument cannot be null");
        }

        try {
            // Uses the extended DaoX class because deleteOld is defined there.
            SelectionPLDaoX selectionPLDaoX = new SelectionPLDaoX(DAOConnectionManager.getConnection());
            selectionPLDaoX.deleteOld(updatedIDs);

        } catch (SelectionPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to delete Old Selections", e);
        }
    }

    /**
     * Get a SelectionPLDao instance from the DAO factory
     * 
     * @return SelectionPLDao
     */
    private static SelectionPLDao getDAO() {
        // Each call builds a fresh DAO on the connection from DAOConnectionManager.
        return (SelectionPLDaoFactory.create(DAOConnectionManager.getConnection()));
    }
}
