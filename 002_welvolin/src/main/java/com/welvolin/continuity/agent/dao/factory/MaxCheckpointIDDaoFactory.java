package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.MaxCheckpointIDDao;
import com.welvolin.continuity.agent.dao.jdbc.MaxCheckpointIDDaoImpl;

import java.sql.Connection;

public class MaxCheckpointIDDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static MaxCheckpointIDDao create()
	{
		return new MaxCheckpointIDDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static MaxCheckpointIDDao create(Connection conn)
	{
		return new MaxCheckpointIDDaoImpl(conn);
	}
}
