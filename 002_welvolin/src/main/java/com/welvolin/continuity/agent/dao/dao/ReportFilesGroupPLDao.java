package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.ReportFilesGroupPL;
import com.welvolin.continuity.agent.dao.exceptions.ReportFilesGroupPLDaoException;

/**
 * Interface for ReportFilesGroupPLDaoImpl.
 */
public interface ReportFilesGroupPLDao
{

	/** 
	 * run the given statement for the given checkpoint.
	 */
	public ReportFilesGroupPL[] executeDynamicSQL(String sql, long checkpoint)
		throws ReportFilesGroupPLDaoException;

	/** 
	 * return the file groups for the given checkpoint.
	 */
	public ReportFilesGroupPL[] execute(long checkpoint)
		throws ReportFilesGroupPLDaoException;

}
