package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.ReportCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.ReportCheckpointPLPk;
import com.welvolin.continuity.agent.dao.exceptions.ReportCheckpointPLDaoException;

/**
 * Interface for ReportCheckpointPLDaoImpl.
 */
public interface ReportCheckpointPLDao
{

	/** 
	 * insert a record into the REPORT_CHECKPOINT table.
	 */
	public ReportCheckpointPLPk insert(ReportCheckpointPL dto) throws ReportCheckpointPLDaoException;

	/** 
	 * update the REPORT_CHECKPOINT table.
	 */
	public void update(ReportCheckpointPLPk pk, ReportCheckpointPL dto) throws ReportCheckpointPLDaoException;

	/** 
	 * delete a record from the REPORT_CHECKPOINT table.
	 */
	public void delete(ReportCheckpointPLPk pk) throws ReportCheckpointPLDaoException;

	/** 
	 * return the ReportCheckpointPL for the specified key
	 */
	public ReportCheckpointPL findByPrimaryKey(ReportCheckpointPLPk pk) throws ReportCheckpointPLDaoException;

	/** 
	 * return the ReportCheckpointPL for the specified key
	 */
	public ReportCheckpointPL findByPrimaryKey(long id) throws ReportCheckpointPLDaoException;

	/** 
	 * return all rows from the REPORT_CHECKPOINT table
	 */
	public ReportCheckpointPL[] findAll() throws ReportCheckpointPLDaoException;

	/** 
	 * return the checkpoints that belong to the given session.
	 */
	public ReportCheckpointPL[] findBySession(long session)
		throws ReportCheckpointPLDaoException;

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
	public ReportCheckpointPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws ReportCheckpointPLDaoException;

	/** 
	 * return the rows matching the given where clause and parameters.
	 */
	public ReportCheckpointPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws ReportCheckpointPLDaoException;

}
