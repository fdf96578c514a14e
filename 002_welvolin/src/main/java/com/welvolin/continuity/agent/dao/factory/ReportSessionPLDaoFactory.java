package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.ReportSessionPLDao;
import com.welvolin.continuity.agent.dao.jdbc.ReportSessionPLDaoImpl;

import java.sql.Connection;

public class ReportSessionPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static ReportSessionPLDao create()
	{
		return new ReportSessionPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static ReportSessionPLDao create(Connection conn)
	{
		return new ReportSessionPLDaoImpl(conn);
	}
}
