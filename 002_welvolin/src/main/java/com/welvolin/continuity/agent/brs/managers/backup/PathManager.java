package com.welvolin.continuity.agent.brs.managers.backup;

import com.welvolin.continuity.agent.brs.backup.daox.PathPLDaoX;
import com.welvolin.continuity.agent.dao.dao.PathPLDao;
import com.welvolin.continuity.agent.dao.dao.PathSelectedUpdatePLDao;
import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.continuity.agent.dao.dto.PathPLPk;
import com.welvolin.continuity.agent.dao.exceptions.PathPLDaoException;
import com.welvolin.continuity.agent.dao.exceptions.PathSelectedUpdatePLDaoException;
import com.welvolin.continuity.agent.dao.factory.PathPLDaoFactory;
import com.welvolin.continuity.agent.dao.factory.PathSelectedUpdatePLDaoFactory;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.sql.Connection;

/**
 * High-level file-system path manager that will guarantee a common place for all low-level
 * (DAO) Path management.
 */
public class PathManager {
    /**
     * Insert a path to the DB.
     * 
     * @param pathPL
     *            Path DTO bean.
     * @return Database persistence key.
     */
    public static PathPLPk insert(PathPL pathPL) {
        // Rejected before a DAO is created, so a null never reaches the insert.
        if (pathPL == null) {
            throw new IllegalArgumentException("PathPL [pathPL] dto object cannot be null");
        }

        try {
            PathPLDao pathPLDao = getDAO();
            return pathPLDao.insert(pathPL);

        } catch (PathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to insert Path: " + pathPL, e);
        }
    }

    /**
     * Insert a path to the DB.
     * 
     * @param pathPL
     *            Path DTO bean.
     * @param con
     *            A JDBC database connection to be used for this transaction.
     * @return Database persistence key.
     */
    public static PathPLPk insert(PathPL pathPL, Connection con) {
        // This overload works on the caller's connection instead of the one from
        // DAOConnectionManager. The caller keeps ownership, and nothing here closes it.
        if (pathPL == null) {
            throw new IllegalArgumentException("PathPL [pathPL] dto object cannot be null");
        }

        if (con == null) {
            throw new IllegalArgumentException("con may not be null");
        }

        try {
            // The DAO is bound to the given connection, so the insert runs where the caller chose.
            PathPLDao pathPLDao = PathPLDaoFactory.create(con);
            return pathPLDao.insert(pathPL);

        } catch (PathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to insert Path: " + pathPL, e);
        }
    }

    /**
     * Update the details of a path in the database
     * 
     * @param pathPLPk
     *            DB persistence key.
     * @param pathPL
     *            Path DTO bean.
     */
    public static void update(PathPLPk pathPLPk, PathPL pathPL) {
        // The key is passed separately from the DTO, and the row to change is the one this key
        // names.
        if (pathPLPk == null) {
            throw new IllegalArgumentException("PathPLPk [pathPLPk] dto object cannot be null");
        }

        if (pathPL == null) {
            throw new IllegalArgumentException("PathPL [pathPL] dto object cannot be null");
        }

        try {
            PathPLDao pathPLDao = getDAO();
            // The flag is cleared on the caller's object before the update and stays cleared if
            // the update fails.
            pathPL.setIdModified(false);
            pathPLDao.update(pathPLPk, pathPL);

        } catch (PathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to update Path: " + pathPL, e);
        }
    }

    /**
     * Update the details of a path in the database
     * 
     * @param pathPLPk
     *            DB persistence key.
     * @param pathPL
     *            Path DTO bean.
     * @param con
     *            A JDBC database connection to be used for this transaction.
     */
    public static void update(PathPLPk pathPLPk, PathPL pathPL, Connection con) {
        if (pathPLPk == null) {
            throw new IllegalArgumentException("PathPLPk [pathPLPk] dto object cannot be null");
        }

        if (pathPL == null) {
            throw new IllegalArgumentException("PathPL [pathPL] dto object cannot be null");
        }

        // Same rules as update(PathPLPk, PathPL), but on the caller's connection, which is never
        // closed here.
        if (con == null) {
            throw new IllegalArgumentException("con may not be null");
        }

        try {
            PathPLDao pathPLDao = PathPLDaoFactory.create(con);
            pathPL.setIdModified(false);
            pathPLDao.update(pathPLPk, pathPL);

        } catch (PathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to update Path: " + pathPL, e);
        }
    }

    /**
     * Delete a path from the database
     * 
     * @param pathPLPk
     *            Path DTO persistence key.
     */
    public static void delete(PathPLPk pathPLPk) {
        // Only the key is needed. No DTO is read before deleting.
        if (pathPLPk == null) {
            throw new IllegalArgumentException("PathPLPk [pathPLPk] dto object cannot be null");
        }

        try {
            PathPLDao pathPLDao = getDAO();
            pathPLDao.delete(pathPLPk);

        } catch (PathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to delete Path: " + pathPLPk, e);
        }
    }

    /**
     * Get a single Path DTO bean from the database, filtered by its ID
     * 
     * @param pathID
     *            Path ID.
     * @return Path dto
     */
    public static PathPL findByID(long pathID) {
        try {
            PathPLDao pathPLDao = getDAO();
            // The primitive ID needs no null check, and a missing row is reported however the DAO
            // reports it.
            return pathPLDao.findByPrimaryKey(pathID);

        } catch (PathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to find Path by ID: " + pathID, e);
        }
    }

    /**
     * Get a single Path DTO object, filtered by its Path.
     * 
     * @param filePath
     *            File path (cannot be null).
     * @return Path dto
     */
    public static PathPL findByFilePath(String filePath) {
        // Null is rejected, but an empty string is passed to the query as is.
        if (filePath == null) {
            throw new IllegalArgumentException("String [filePath] cannot be null");
        }

        try {
            PathPLDao pathPLDao = getDAO();
            return pathPLDao.findWherePath(filePath);

        } catch (PathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to find Path by path: " + filePath, e);
        }
    }

    /**
     * Get a single Path DTO object, filtered by its path and deleted flag.
     * 
     * @param filePath
     *            File path (cannot be null).
     * @param deleted
     *            Deleted state of the Path.
     * @return Path dto
     */
    public static PathPL findByFilePathAndDeleted(String filePath, boolean deleted) {
        if (filePath == null) {
            throw new IllegalArgumentException("String [filePath] argument cannot be null");
        }

        try {
            PathPLDao pathPLDao = getDAO();
            return pathPLDao.findWherePathAndDeleted(filePath, deleted);

        } catch (PathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to find Path by path: " + filePath
                    + ", and deleted: " + deleted, e);
        }
    }

    /**
     * Get a Path DTO bean iterator, filtered by their selected state.
     * 
     * @param flag
     *            Selected state of the Path
     * @return Filtered list of Paths
     */
    public static ResultSetIterator<PathPL> findWhereSelected(boolean flag) {
        // The iterator goes straight to the caller, and nothing here closes it.
        try {
            PathPLDaoX pathPLDaoX = new PathPLDaoX(DAOConnectionManager.getConnection());
            return pathPLDaoX.findWhereSelectedX(flag);

        } catch (PathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to find Paths by selection: " + flag, e);
        }
    }

    /**
     * Get an iterator of File Path DTO beans filtered by its deleted flag
     * 
     * @param deleted
     *            Deleted state
     * @return Result set iterator
     */
    public static ResultSetIterator<PathPL> findWhereDeleted(boolean deleted) {
        // Same pattern as findWhereSelected. The caller consumes and finishes the iterator.
        try {
            PathPLDaoX pathPLDaoX = new PathPLDaoX(DAOConnectionManager.getConnection());
            return pathPLDaoX.findWhereDeletedX(deleted);

        } catch (PathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to find Paths by deleted: " + deleted, e);
        }
    }

    /**
     * Iterator list of Path DTO beans by its selected, deleted flags.
     * 
     * @param selected
     *            Selected state of the Path.
     * @param deleted
     *            Deleted state of the Path.
     * @return Filtered list of Paths
     */
    public static ResultSetIterator<PathPL> findWhereSelectedAndDeleted(boolean selected,
        boolean deleted) {
        // Both flags are applied together, so a path must match both values.
        try {
            PathPLDaoX pathPLDaoX = new PathPLDaoX(DAOConnectionManager.getConnection());
            return pathPLDaoX.findWhereSelectedAndDeletedX(selected, deleted);

        } catch (PathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to find Paths by selected: " + selected
                    + ", and deleted: " + deleted, e);
        }
    }

    /**
     * Set all paths either selected or unselected (depending on the flag).
     * 
     * @param flag
     *            Sets the path to be either be selected or not.
     */
    public static void setAllPathsSelected(boolean flag) {
        // One statement sets the selected flag on every path. No ID or filter is applied.
        try {
            PathSelectedUpdatePLDao pathSelectedUpdatePLDao =
                PathSelectedUpdatePLDaoFactory.create(DAOConnectionManager.getConnection());
            pathSelectedUpdatePLDao.execute(flag);

        } catch (PathSelectedUpdatePLDaoException e) {
            throw new DaoTransactionFailedException("Could not set all paths selected: " + flag, e);
        }
    }

    /**
     * Iterate all the path records stored
     * 
     * @return Iterator set
     */
    public static ResultSetIterator<PathPL> iterateAll() {
        // Returns every path record through an iterator rather than an array, so rows are not all
        // loaded here.
        try {
            PathPLDaoX pathPLDaoX = new PathPLDaoX(DAOConnectionManager.getConnection());
            return pathPLDaoX.iterateAll();

        } catch (PathPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to iterate all paths", e);
        }
    }

    /**
     * Get a PathPLDao instance from the DAO factory
     * 
     * @return com.welvolin.continuity.agent.dao.dao.PathPLDao
     */
    private static PathPLDao getDAO() {
        // Each call builds a fresh DAO on the connection from DAOConnectionManager.
        return (PathPLDaoFactory.create(DAOConnectionManager.getConnection()));
    }
}
