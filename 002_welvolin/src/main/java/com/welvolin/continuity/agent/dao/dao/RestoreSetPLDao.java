package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPLPk;
import com.welvolin.continuity.agent.dao.exceptions.RestoreSetPLDaoException;

/**
 * Interface for RestoreSetPLDaoImpl.
 */
public interface RestoreSetPLDao
{

	/** 
	 * insert a record into the RESTORE_SET table.
	 */
	public RestoreSetPLPk insert(RestoreSetPL dto) throws RestoreSetPLDaoException;

	/** 
	 * update the RESTORE_SET table.
	 */
	public void update(RestoreSetPLPk pk, RestoreSetPL dto) throws RestoreSetPLDaoException;

	/** 
	 * delete a record from the RESTORE_SET table.
	 */
	public void delete(RestoreSetPLPk pk) throws RestoreSetPLDaoException;

	/** 
	 * return the RestoreSetPL for the specified key
	 */
	public RestoreSetPL findByPrimaryKey(RestoreSetPLPk pk) throws RestoreSetPLDaoException;

	/** 
	 * return the RestoreSetPL for the specified key
	 */
	public RestoreSetPL findByPrimaryKey(long id) throws RestoreSetPLDaoException;

	/** 
	 * return all rows from the RESTORE_SET table
	 */
	public RestoreSetPL[] findAll() throws RestoreSetPLDaoException;

	/** 
	 * return the restore set in the given state.
	 */
	public RestoreSetPL findWhereState(String state)
		throws RestoreSetPLDaoException;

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
	public RestoreSetPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws RestoreSetPLDaoException;

	/** 
	 * return the rows matching the given where clause and parameters.
	 */
	public RestoreSetPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws RestoreSetPLDaoException;

}
