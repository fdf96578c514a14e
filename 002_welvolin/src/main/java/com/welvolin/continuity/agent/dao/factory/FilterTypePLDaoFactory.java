package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.FilterTypePLDao;
import com.welvolin.continuity.agent.dao.jdbc.FilterTypePLDaoImpl;

import java.sql.Connection;

public class FilterTypePLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static FilterTypePLDao create()
	{
		return new FilterTypePLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static FilterTypePLDao create(Connection conn)
	{
		return new FilterTypePLDaoImpl(conn);
	}
}
