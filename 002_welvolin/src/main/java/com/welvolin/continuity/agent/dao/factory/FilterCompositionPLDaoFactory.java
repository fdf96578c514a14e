package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.FilterCompositionPLDao;
import com.welvolin.continuity.agent.dao.jdbc.FilterCompositionPLDaoImpl;

import java.sql.Connection;

public class FilterCompositionPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static FilterCompositionPLDao create()
	{
		return new FilterCompositionPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static FilterCompositionPLDao create(Connection conn)
	{
		return new FilterCompositionPLDaoImpl(conn);
	}
}
