package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.PathPLDao;
import com.welvolin.continuity.agent.dao.jdbc.PathPLDaoImpl;

import java.sql.Connection;

public class PathPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static PathPLDao create()
	{
		return new PathPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static PathPLDao create(Connection conn)
	{
		return new PathPLDaoImpl(conn);
	}
}
