package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.RestoreListPLDao;
import com.welvolin.continuity.agent.dao.jdbc.RestoreListPLDaoImpl;

import java.sql.Connection;

public class RestoreListPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static RestoreListPLDao create()
	{
		return new RestoreListPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static RestoreListPLDao create(Connection conn)
	{
		return new RestoreListPLDaoImpl(conn);
	}
}
