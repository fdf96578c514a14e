package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.BackupListPL;
import com.welvolin.continuity.agent.dao.dto.BackupListPLPk;
import com.welvolin.continuity.agent.dao.exceptions.BackupListPLDaoException;

/**
 * This interface defines standard (CRUD) database operations for table
 * "BACKUP_LIST_PL".
 * 
 * 
 */
public interface BackupListPLDao {

    /**
     * Inserts a new row in the BACKUP_LIST_PL table.
     * 
     * @param dto
     * @return pk
     * @throws BackupListPLDaoException
     */
    public BackupListPLPk insert(BackupListPL dto) throws BackupListPLDaoException;

    /**
     * Updates a single row in the BACKUP_LIST_PL table.
     * 
     * @param pk
     * @param dto
     * @throws BackupListPLDaoException
     */
    public void update(BackupListPLPk pk, BackupListPL dto) throws BackupListPLDaoException;

    /**
     * Deletes a single row in the BACKUP_LIST_PL table.
     * 
     * @param pk
     * @throws BackupListPLDaoException
     */
    public void delete(BackupListPLPk pk) throws BackupListPLDaoException;

    /**
     * Returns the rows from the BACKUP_LIST_PL table that matches the specified
     * primary-key value.
     * 
     * @param pk
     * @return return the singe row via BackupListPL
     * @throws BackupListPLDaoException
     */
    public BackupListPL findByPrimaryKey(BackupListPLPk pk) throws BackupListPLDaoException;

    /**
     * Returns the rows from the BACKUP_LIST_PL table that matches the specified
     * primary-key value.
     * 
     * @param pk
     * @return return the singe row via BackupListPL
     * @throws BackupListPLDaoException
     */
    public BackupListPL findByPrimaryKey(long pk) throws BackupListPLDaoException;

    /**
     * Returns all rows from the BACKUP_LIST_PL table that match the criteria ''.
     * 
     * @return rows via BackupListPL
     * @throws BackupListPLDaoException
     */
    public BackupListPL[] findAll() throws BackupListPLDaoException;

    /**
     * Returns all rows from the BACKUP_LIST_PL table that match the criteria 'path_id =
     * :pathId'.
     * 
     * @param pathId
     * @return rows via BackupListPL
     * @throws BackupListPLDaoException
     */
    public BackupListPL[] findByPathID(long pathId) throws BackupListPLDaoException;

    /**
     * Returns all rows from the BACKUP_LIST_PL table that match the criteria 'state =
     * :state'.
     * 
     * @param state
     * @return rows via BackupListPL
     * @throws BackupListPLDaoException
     */
    public BackupListPL[] findWhereState(int state) throws BackupListPLDaoException;

    /**
     * Returns all rows from the BACKUP_LIST_PL table that match the criteria
     * 'checkpoint_id = :checkpointId'.
     * 
     * @param checkpointId
     * @return rows via BackupListPL
     * @throws BackupListPLDaoException
     */
    public BackupListPL[] findWhereCheckpointID(long checkpointId) throws BackupListPLDaoException;

    /**
     * Returns the row from the BACKUP_LIST_PL table that matches the criteria
     * 'checkpoint_id = :checkpointId and path_id = :pathID'.
     * 
     * @param checkpointId
     * @param pathID
     * @return row via BackupListPL
     * @throws BackupListPLDaoException
     */
    public BackupListPL findWhereCheckpointIDAndPathID(long checkpointId, long pathID) throws BackupListPLDaoException;

    /**
     * Finds the newest version of the given file.
     * 
     * @param pathID
     * @return the newest version of the file if it exists
     * @throws BackupListPLDaoException
     */
	public BackupListPL findLastVersionWherePathID(long pathID) throws BackupListPLDaoException;

    /**
     * Sets the value of maxRows
     */
    public void setMaxRows(int maxRows);

    /**
     * Gets the value of maxRows
     */
    public int getMaxRows();

    /**
     * Method 'BackupListPLDaoImpl.findByDynamicSelect'
     * 
     * @param sqlQuery
     * @param sqlParams
     * @return BackupListPL[]
     */
    public BackupListPL[] findByDynamicSelect(String sqlQuery, Object[] sqlParams) throws BackupListPLDaoException;

    /**
     * Method 'BackupListPLDaoImpl.findByDynamicWhere'
     * 
     * @param sqlWhere
     * @param sqlParams
     * @return BackupListPL[]
     */
    public BackupListPL[] findByDynamicWhere(String sqlWhere, Object[] sqlParams) throws BackupListPLDaoException;

}
