package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.FilterPLDao;
import com.welvolin.continuity.agent.dao.jdbc.FilterPLDaoImpl;

import java.sql.Connection;

public class FilterPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static FilterPLDao create()
	{
		return new FilterPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static FilterPLDao create(Connection conn)
	{
		return new FilterPLDaoImpl(conn);
	}
}
