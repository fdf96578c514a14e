package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.MapRestoreSelectionFilterPLDao;
import com.welvolin.continuity.agent.dao.jdbc.MapRestoreSelectionFilterPLDaoImpl;

import java.sql.Connection;

public class MapRestoreSelectionFilterPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static MapRestoreSelectionFilterPLDao create()
	{
		return new MapRestoreSelectionFilterPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static MapRestoreSelectionFilterPLDao create(Connection conn)
	{
		return new MapRestoreSelectionFilterPLDaoImpl(conn);
	}
}
