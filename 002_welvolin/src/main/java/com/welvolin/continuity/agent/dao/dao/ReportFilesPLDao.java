package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.ReportFilesPL;
import com.welvolin.continuity.agent.dao.dto.ReportFilesPLPk;
import com.welvolin.continuity.agent.dao.exceptions.ReportFilesPLDaoException;

/**
 * Interface for ReportFilesPLDaoImpl.
 */
public interface ReportFilesPLDao
{

	/** 
	 * insert a record into the REPORT_FILES table.
	 */
	public ReportFilesPLPk insert(ReportFilesPL dto) throws ReportFilesPLDaoException;

	/** 
	 * update the REPORT_FILES table.
	 */
	public void update(ReportFilesPLPk pk, ReportFilesPL dto) throws ReportFilesPLDaoException;

	/** 
	 * delete a record from the REPORT_FILES table.
	 */
	public void delete(ReportFilesPLPk pk) throws ReportFilesPLDaoException;

	/** 
	 * return the ReportFilesPL for the specified key
	 */
	public ReportFilesPL findByPrimaryKey(ReportFilesPLPk pk) throws ReportFilesPLDaoException;

	/** 
	 * return the ReportFilesPL for the specified key
	 */
	public ReportFilesPL findByPrimaryKey(long id) throws ReportFilesPLDaoException;

	/** 
	 * return all rows from the REPORT_FILES table
	 */
	public ReportFilesPL[] findAll() throws ReportFilesPLDaoException;

	/** 
	 * return the files recorded for the given report checkpoint.
	 */
	public ReportFilesPL[] findByReportCheckpoint(long reportcheckpoint)
		throws ReportFilesPLDaoException;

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
	public ReportFilesPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws ReportFilesPLDaoException;

	/** 
	 * return the rows matching the given where clause and parameters.
	 */
	public ReportFilesPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws ReportFilesPLDaoException;

}
