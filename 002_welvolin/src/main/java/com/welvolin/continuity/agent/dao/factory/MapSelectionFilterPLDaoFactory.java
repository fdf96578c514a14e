package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.MapSelectionFilterPLDao;
import com.welvolin.continuity.agent.dao.jdbc.MapSelectionFilterPLDaoImpl;

import java.sql.Connection;

public class MapSelectionFilterPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static MapSelectionFilterPLDao create()
	{
		return new MapSelectionFilterPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static MapSelectionFilterPLDao create(Connection conn)
	{
		return new MapSelectionFilterPLDaoImpl(conn);
	}
}
