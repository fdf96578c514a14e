package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.RestoreCheckpointPLDao;
import com.welvolin.continuity.agent.dao.jdbc.RestoreCheckpointPLDaoImpl;

import java.sql.Connection;

public class RestoreCheckpointPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static RestoreCheckpointPLDao create()
	{
		return new RestoreCheckpointPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static RestoreCheckpointPLDao create(Connection conn)
	{
		return new RestoreCheckpointPLDaoImpl(conn);
	}
}
