package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.SelectionPLDao;
import com.welvolin.continuity.agent.dao.jdbc.SelectionPLDaoImpl;

import java.sql.Connection;

public class SelectionPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static SelectionPLDao create()
	{
		return new SelectionPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static SelectionPLDao create(Connection conn)
	{
		return new SelectionPLDaoImpl(conn);
	}
}
