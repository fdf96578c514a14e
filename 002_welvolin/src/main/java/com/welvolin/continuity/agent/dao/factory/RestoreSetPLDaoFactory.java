package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.RestoreSetPLDao;
import com.welvolin.continuity.agent.dao.jdbc.RestoreSetPLDaoImpl;

import java.sql.Connection;

public class RestoreSetPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static RestoreSetPLDao create()
	{
		return new RestoreSetPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static RestoreSetPLDao create(Connection conn)
	{
		return new RestoreSetPLDaoImpl(conn);
	}
}
