package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.CheckpointPLDao;
import com.welvolin.continuity.agent.dao.jdbc.CheckpointPLDaoImpl;

import java.sql.Connection;

public class CheckpointPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static CheckpointPLDao create()
	{
		return new CheckpointPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static CheckpointPLDao create(Connection conn)
	{
		return new CheckpointPLDaoImpl(conn);
	}
}
