package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.SelectionPL;
import com.welvolin.continuity.agent.dao.dto.SelectionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.SelectionPLDaoException;

/**
 * Interface for SelectionPLDaoImpl.
 */
public interface SelectionPLDao
{

	/** 
	 * insert a record into the SELECTION table.
	 */
	public SelectionPLPk insert(SelectionPL dto) throws SelectionPLDaoException;

	/** 
	 * update the SELECTION table.
	 */
	public void update(SelectionPLPk pk, SelectionPL dto) throws SelectionPLDaoException;

	/** 
	 * delete a record from the SELECTION table.
	 */
	public void delete(SelectionPLPk pk) throws SelectionPLDaoException;

	/** 
	 * return the SelectionPL for the specified key
	 */
	public SelectionPL findByPrimaryKey(SelectionPLPk pk) throws SelectionPLDaoException;

	/** 
	 * return the SelectionPL for the specified key
	 */
	public SelectionPL findByPrimaryKey(long id) throws SelectionPLDaoException;

	/** 
	 * return all rows from the SELECTION table
	 */
	public SelectionPL[] findAll() throws SelectionPLDaoException;

	/** 
	 * return the selection for the given path.
	 */
	public SelectionPL findWherePath(String path)
		throws SelectionPLDaoException;

	/** 
	 * return the selections with the given mode.
	 */
	public SelectionPL[] findWhereMode(int mode)
		throws SelectionPLDaoException;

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
	public SelectionPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws SelectionPLDaoException;

	/** 
	 * return the rows matching the given where clause and parameters.
	 */
	public SelectionPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws SelectionPLDaoException;

}
