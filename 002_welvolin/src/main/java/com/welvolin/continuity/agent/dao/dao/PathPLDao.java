package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.continuity.agent.dao.dto.PathPLPk;
import com.welvolin.continuity.agent.dao.exceptions.PathPLDaoException;

/**
 * This interface defines standard (CRUD) database operations for table
 * "PATH_PL".
 * 
 * 
 */
public interface PathPLDao {

    /**
     * Inserts a new row in the PATH_PL table.
     * 
     * @param dto
     * @return pk
     * @throws PathPLDaoException
     */
    public PathPLPk insert(PathPL dto) throws PathPLDaoException;

    /**
     * Updates a single row in the PATH_PL table.
     * 
     * @param pk
     * @param dto
     * @throws PathPLDaoException
     */
    public void update(PathPLPk pk, PathPL dto) throws PathPLDaoException;

    /**
     * Deletes a single row in the PATH_PL table.
     * 
     * @param pk
     * @throws PathPLDaoException
     */
    public void delete(PathPLPk pk) throws PathPLDaoException;

    /**
     * Returns the rows from the PATH_PL table that matches the specified
     * primary-key value.
     * 
     * @param pk
     * @return return the singe row via PathPL
     * @throws PathPLDaoException
     */
    public PathPL findByPrimaryKey(PathPLPk pk) throws PathPLDaoException;

    /**
     * Returns the rows from the PATH_PL table that matches the specified
     * primary-key value.
     * 
     * @param pk
     * @return return the singe row via PathPL
     * @throws PathPLDaoException
     */
    public PathPL findByPrimaryKey(long pk) throws PathPLDaoException;

    /**
     * Returns all rows from the PATH_PL table that match the criteria ''.
     * 
     * @return rows via PathPL
     * @throws PathPLDaoException
     */
    public PathPL[] findAll() throws PathPLDaoException;

    /**
     * Returns the row from the PATH_PL table that matches the criteria
     * 'filesystem = :filesystem'.
     * 
     * @param filesystem
     * @return row via PathPL
     * @throws PathPLDaoException
     */
    public PathPL findWherePath(String filesystem) throws PathPLDaoException;

    /**
     * Returns all rows from the PATH_PL table that match the criteria
     * 'path_type = :pathType'.
     * 
     * @param pathType
     * @return rows via PathPL
     * @throws PathPLDaoException
     */
    public PathPL[] findWhereType(int pathType) throws PathPLDaoException;

    /**
     * Returns all rows from the PATH_PL table that match the criteria 'selected
     * = :selected'.
     * 
     * @param selected
     * @return rows via PathPL
     * @throws PathPLDaoException
     */
    public PathPL[] findWhereSelected(boolean selected) throws PathPLDaoException;
    
    /**
     * Returns the row from the PATH_PL table that matches the criteria 'filesystem = :filesystem AND deleted = :deleted'.
     * 
     * @param filesystem
     * @param deleted
     * @return row via PathPL
     * @throws PathPLDaoException
     */
    public PathPL findWherePathAndDeleted(String filesystem, boolean deleted) throws PathPLDaoException;

    /**
     * Returns all rows from the PATH_PL table that match the criteria 'selected
     * = :selected AND deleted = :deleted'.
     * 
     * @param selected
     * @param deleted
     * @return rows via PathPL
     * @throws PathPLDaoException
     */
    public PathPL[] findWhereSelectedAndDeleted(boolean selected, boolean deleted) throws PathPLDaoException;

    /**
     * Sets the value of maxRows
     */
    public void setMaxRows(int maxRows);

    /**
     * Gets the value of maxRows
     */
    public int getMaxRows();

    /**
     * Method 'PathPLDaoImpl.findByDynamicSelect'
     * 
     * @param sqlQuery
     * @param sqlParams
     * @return PathPL[]
     */
    public PathPL[] findByDynamicSelect(String sqlQuery, Object[] sqlParams) throws PathPLDaoException;

    /**
     * Method 'PathPLDaoImpl.findByDynamicWhere'
     * 
     * @param sqlWhere
     * @param sqlParams
     * @return PathPL[]
     */
    public PathPL[] findByDynamicWhere(String sqlWhere, Object[] sqlParams) throws PathPLDaoException;

}
