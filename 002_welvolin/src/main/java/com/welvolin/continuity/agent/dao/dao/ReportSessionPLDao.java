package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.ReportSessionPL;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.ReportSessionPLDaoException;

/**
 * Interface for ReportSessionPLDaoImpl.
 */
public interface ReportSessionPLDao
{

	/** 
	 * insert a record into the REPORT_SESSION table.
	 */
	public ReportSessionPLPk insert(ReportSessionPL dto) throws ReportSessionPLDaoException;

	/** 
	 * update the REPORT_SESSION table.
	 */
	public void update(ReportSessionPLPk pk, ReportSessionPL dto) throws ReportSessionPLDaoException;

	/** 
	 * delete a record from the REPORT_SESSION table.
	 */
	public void delete(ReportSessionPLPk pk) throws ReportSessionPLDaoException;

	/** 
	 * return the ReportSessionPL for the specified key
	 */
	public ReportSessionPL findByPrimaryKey(ReportSessionPLPk pk) throws ReportSessionPLDaoException;

	/** 
	 * return the ReportSessionPL for the specified key
	 */
	public ReportSessionPL findByPrimaryKey(long id) throws ReportSessionPLDaoException;

	/** 
	 * return all rows from the REPORT_SESSION table
	 */
	public ReportSessionPL[] findAll() throws ReportSessionPLDaoException;

	/** 
	 * return the sessions of the given session type.
	 */
	public ReportSessionPL[] findBySessionType(int sessiontype)
		throws ReportSessionPLDaoException;

	/** 
	 * return the last session of the given session type.
	 */
	public ReportSessionPL findLastBySessionType(int sessiontype)
		throws ReportSessionPLDaoException;

	/** 
	 * return the last session with the given status and session type.
	 */
	public ReportSessionPL findLastByStatusAndSessionType(int status, int sessiontype)
		throws ReportSessionPLDaoException;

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
	public ReportSessionPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws ReportSessionPLDaoException;

	/** 
	 * return the rows matching the given where clause and parameters.
	 */
	public ReportSessionPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws ReportSessionPLDaoException;

}
