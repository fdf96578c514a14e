package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.MapFilterCompositionPLDao;
import com.welvolin.continuity.agent.dao.jdbc.MapFilterCompositionPLDaoImpl;

import java.sql.Connection;

public class MapFilterCompositionPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static MapFilterCompositionPLDao create()
	{
		return new MapFilterCompositionPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static MapFilterCompositionPLDao create(Connection conn)
	{
		return new MapFilterCompositionPLDaoImpl(conn);
	}
}
