package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.RestoreSelectionPLDao;
import com.welvolin.continuity.agent.dao.jdbc.RestoreSelectionPLDaoImpl;

import java.sql.Connection;

public class RestoreSelectionPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static RestoreSelectionPLDao create()
	{
		return new RestoreSelectionPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static RestoreSelectionPLDao create(Connection conn)
	{
		return new RestoreSelectionPLDaoImpl(conn);
	}
}
