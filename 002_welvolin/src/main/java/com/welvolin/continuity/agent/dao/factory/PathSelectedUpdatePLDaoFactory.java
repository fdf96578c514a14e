package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.PathSelectedUpdatePLDao;
import com.welvolin.continuity.agent.dao.jdbc.PathSelectedUpdatePLDaoImpl;

import java.sql.Connection;

public class PathSelectedUpdatePLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static PathSelectedUpdatePLDao create()
	{
		return new PathSelectedUpdatePLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static PathSelectedUpdatePLDao create(Connection conn)
	{
		return new PathSelectedUpdatePLDaoImpl(conn);
	}
}
