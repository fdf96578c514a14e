package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.ReportFilesPLDao;
import com.welvolin.continuity.agent.dao.jdbc.ReportFilesPLDaoImpl;

import java.sql.Connection;

public class ReportFilesPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static ReportFilesPLDao create()
	{
		return new ReportFilesPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static ReportFilesPLDao create(Connection conn)
	{
		return new ReportFilesPLDaoImpl(conn);
	}
}
