package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.ReportFilesReasonPL;
import com.welvolin.continuity.agent.dao.exceptions.ReportFilesReasonPLDaoException;

/**
 * Interface for ReportFilesReasonPLDaoImpl.
 */
public interface ReportFilesReasonPLDao
{

	/** 
	 * run the given statement for the given id.
	 */
	public ReportFilesReasonPL[] executeDynamicSQL(String sql, long id)
		throws ReportFilesReasonPLDaoException;

	/** 
	 * return the file reasons for the given id.
	 */
	public ReportFilesReasonPL[] execute(long id)
		throws ReportFilesReasonPLDaoException;

}
