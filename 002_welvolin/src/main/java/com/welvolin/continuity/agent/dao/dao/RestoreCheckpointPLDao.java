package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPLPk;
import com.welvolin.continuity.agent.dao.exceptions.RestoreCheckpointPLDaoException;

/**
 * Interface for RestoreCheckpointPLDaoImpl.
 */
public interface RestoreCheckpointPLDao
{

	/** 
	 * insert a record into the RESTORE_CHECKPOINT table.
	 */
	public RestoreCheckpointPLPk insert(RestoreCheckpointPL dto) throws RestoreCheckpointPLDaoException;

	/** 
	 * update the RESTORE_CHECKPOINT table.
	 */
	public void update(RestoreCheckpointPLPk pk, RestoreCheckpointPL dto) throws RestoreCheckpointPLDaoException;

	/** 
	 * delete a record from the RESTORE_CHECKPOINT table.
	 */
	public void delete(RestoreCheckpointPLPk pk) throws RestoreCheckpointPLDaoException;

	/** 
	 * return the RestoreCheckpointPL for the specified key
	 */
	public RestoreCheckpointPL findByPrimaryKey(RestoreCheckpointPLPk pk) throws RestoreCheckpointPLDaoException;

	/** 
	 * return the RestoreCheckpointPL for the specified key
	 */
	public RestoreCheckpointPL findByPrimaryKey(long id, long restoreset) throws RestoreCheckpointPLDaoException;

	/** 
	 * return all rows from the RESTORE_CHECKPOINT table
	 */
	public RestoreCheckpointPL[] findAll() throws RestoreCheckpointPLDaoException;

	/** 
	 * return the checkpoint of the given restore set.
	 */
	public RestoreCheckpointPL findWhereRestoreSet(long restoreset)
		throws RestoreCheckpointPLDaoException;

	/** 
	 * Methods for setting the maximum number of rows to be returned.
	 */
	public void setMaxRows(int maxRows);

	/** 
	 * Methods for getting the maximum number of rows returned.
	 */
	public int getMaxRows();

	/** 
	 * run the given select statement with the given parameters.
	 */
	public RestoreCheckpointPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws RestoreCheckpointPLDaoException;

	/** 
	 * return the rows matching the given where clause and parameters.
	 */
	public RestoreCheckpointPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws RestoreCheckpointPLDaoException;

}
