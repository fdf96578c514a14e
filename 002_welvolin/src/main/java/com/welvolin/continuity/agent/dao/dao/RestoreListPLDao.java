package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.RestoreListPL;
import com.welvolin.continuity.agent.dao.dto.RestoreListPLPk;
import com.welvolin.continuity.agent.dao.exceptions.RestoreListPLDaoException;

/**
 * Interface for RestoreListPLDaoImpl.
 */
public interface RestoreListPLDao
{

	/** 
	 * insert a record into the RESTORE_LIST table.
	 */
	public RestoreListPLPk insert(RestoreListPL dto) throws RestoreListPLDaoException;

	/** 
	 * update the RESTORE_LIST table.
	 */
	public void update(RestoreListPLPk pk, RestoreListPL dto) throws RestoreListPLDaoException;

	/** 
	 * delete a record from the RESTORE_LIST table.
	 */
	public void delete(RestoreListPLPk pk) throws RestoreListPLDaoException;

	/** 
	 * return the RestoreListPL for the specified key
	 */
	public RestoreListPL findByPrimaryKey(RestoreListPLPk pk) throws RestoreListPLDaoException;

	/** 
	 * return the RestoreListPL for the specified key
	 */
	public RestoreListPL findByPrimaryKey(long id) throws RestoreListPLDaoException;

	/** 
	 * return all rows from the RESTORE_LIST table
	 */
	public RestoreListPL[] findAll() throws RestoreListPLDaoException;

	/** 
	 * return the entries of the given restore set.
	 */
	public RestoreListPL[] findWhereRestoreSet(long restoreset)
		throws RestoreListPLDaoException;

	/** 
	 * return the entries of the given restore set that are in the given state.
	 */
	public RestoreListPL[] findWhereRestoreSetAndState(long restoreset, String state)
		throws RestoreListPLDaoException;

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
	public RestoreListPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws RestoreListPLDaoException;

	/** 
	 * return the rows matching the given where clause and parameters.
	 */
	public RestoreListPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws RestoreListPLDaoException;

}
