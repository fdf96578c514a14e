package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.dao.dto.CheckpointPLPk;
import com.welvolin.continuity.agent.dao.exceptions.CheckpointPLDaoException;

/**
 * This interface defines standard (CRUD) database operations for table
 * "CHECKPOINT_PL".
 * 
 * 
 */
public interface CheckpointPLDao {

    /**
     * Inserts a new row in the CHECKPOINT_PL table.
     * 
     * @param dto
     * @return pk
     * @throws CheckpointPLDaoException
     */
    public CheckpointPLPk insert(CheckpointPL dto) throws CheckpointPLDaoException;

    /**
     * Updates a single row in the CHECKPOINT_PL table.
     * 
     * @param pk
     * @param dto
     * @throws CheckpointPLDaoException
     */
    public void update(CheckpointPLPk pk, CheckpointPL dto) throws CheckpointPLDaoException;

    /**
     * Deletes a single row in the CHECKPOINT_PL table.
     * 
     * @param pk
     * @throws CheckpointPLDaoException
     */
    public void delete(CheckpointPLPk pk) throws CheckpointPLDaoException;

    /**
     * Returns the rows from the CHECKPOINT_PL table that matches the specified
     * primary-key value.
     * 
     * @param pk
     * @return return the singe row via CheckpointPL
     * @throws CheckpointPLDaoException
     */
    public CheckpointPL findByPrimaryKey(CheckpointPLPk pk) throws CheckpointPLDaoException;

    /**
     * Returns the rows from the CHECKPOINT_PL table that matches the specified
     * primary-key value.
     * 
     * @param pk
     * @return return the singe row via CheckpointPL
     * @throws CheckpointPLDaoException
     */
    public CheckpointPL findByPrimaryKey(long pk) throws CheckpointPLDaoException;

    /**
     * Returns all rows from the CHECKPOINT_PL table that match the criteria ''.
     * 
     * @return rows via CheckpointPL
     * @throws CheckpointPLDaoException
     */
    public CheckpointPL[] findAll() throws CheckpointPLDaoException;

    /**
     * Returns all rows from the CHECKPOINT_PL table that match the criteria
     * 'state = :state'.
     * 
     * @param state
     * @return rows via CheckpointPL
     * @throws CheckpointPLDaoException
     */
    public CheckpointPL[] findWhereState(int state) throws CheckpointPLDaoException;
    
    /**
     * Returns the first row from the CHECKPOINT_PL table that match the criteria
     * 'state = :state'.
     * 
     * @param state
     * @return based on the :specified state single result via CheckpointPL
     * @throws CheckpointPLDaoException
     */
    public CheckpointPL findWhereStateSingle(int state) throws CheckpointPLDaoException;
    
    /**
     * Gets the checkpoint that is currently ready for transfer.  Only one checkpoint should be in this state.
     * 
     * @return The latest checkpoint awaiting transfer.
     * @throws CheckpointPLDaoException
     * 		There was an issue retrieving data from the database.
     */
    public CheckpointPL findLatestCheckpointAwaitingTransfer() throws CheckpointPLDaoException;

    /**
     * Sets the value of maxRows
     */
    public void setMaxRows(int maxRows);

    /**
     * Gets the value of maxRows
     */
    public int getMaxRows();

    /**
     * Method 'CheckpointPLDaoImpl.findByDynamicSelect'
     * 
     * @param sqlQuery
     * @param sqlParams
     * @return CheckpointPL[]
     */
    public CheckpointPL[] findByDynamicSelect(String sqlQuery, Object[] sqlParams) throws CheckpointPLDaoException;

    /**
     * Method 'CheckpointPLDaoImpl.findByDynamicWhere'
     * 
     * @param sqlWhere
     * @param sqlParams
     * @return CheckpointPL[]
     */
    public CheckpointPL[] findByDynamicWhere(String sqlWhere, Object[] sqlParams) throws CheckpointPLDaoException;

}
