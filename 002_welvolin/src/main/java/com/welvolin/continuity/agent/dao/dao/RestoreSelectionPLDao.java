package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.RestoreSelectionPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSelectionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.RestoreSelectionPLDaoException;

/**
 * Interface for RestoreSelectionPLDaoImpl.
 */
public interface RestoreSelectionPLDao
{

	/** 
	 * insert a record into the RESTORE_SELECTION table.
	 */
	public RestoreSelectionPLPk insert(RestoreSelectionPL dto) throws RestoreSelectionPLDaoException;

	/** 
	 * update the RESTORE_SELECTION table.
	 */
	public void update(RestoreSelectionPLPk pk, RestoreSelectionPL dto) throws RestoreSelectionPLDaoException;

	/** 
	 * delete a record from the RESTORE_SELECTION table.
	 */
	public void delete(RestoreSelectionPLPk pk) throws RestoreSelectionPLDaoException;

	/** 
	 * return the RestoreSelectionPL for the specified key
	 */
	public RestoreSelectionPL findByPrimaryKey(RestoreSelectionPLPk pk) throws RestoreSelectionPLDaoException;

	/** 
	 * return the RestoreSelectionPL for the specified key
	 */
	public RestoreSelectionPL findByPrimaryKey(long id) throws RestoreSelectionPLDaoException;

	/** 
	 * return all rows from the RESTORE_SELECTION table
	 */
	public RestoreSelectionPL[] findAll() throws RestoreSelectionPLDaoException;

	/** 
	 * return the selections of the given restore set with the given mode.
	 */
	public RestoreSelectionPL[] findWhereRestoreSetAndMode(long restoreset, int mode)
		throws RestoreSelectionPLDaoException;

	/** 
	 * return the selection of the given restore set for the given path.
	 */
	public RestoreSelectionPL findWhereRestoreSetAndPath(long restoreset, String path)
		throws RestoreSelectionPLDaoException;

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
	public RestoreSelectionPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws RestoreSelectionPLDaoException;

	/** 
	 * return the rows matching the given where clause and parameters.
	 */
	public RestoreSelectionPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws RestoreSelectionPLDaoException;

}
