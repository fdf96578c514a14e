package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.ReportCheckpointPLDao;
import com.welvolin.continuity.agent.dao.jdbc.ReportCheckpointPLDaoImpl;

import java.sql.Connection;

public class ReportCheckpointPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static ReportCheckpointPLDao create()
	{
		return new ReportCheckpointPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static ReportCheckpointPLDao create(Connection conn)
	{
		return new ReportCheckpointPLDaoImpl(conn);
	}
}
