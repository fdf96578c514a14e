package com.welvolin.continuity.agent.util;

import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one open connection per thread for the managers' DAOs, so the DAOs of one thread share
 * its transaction (callers switch auto-commit off, commit and roll back on it) and never close
 * it. ResourceManager.shutdown() closes them all.
 */
public class DAOConnectionManager
{
	private static final ThreadLocal<Connection> connections = new ThreadLocal<Connection>();

	private static final List<Connection> opened = new ArrayList<Connection>();

	private DAOConnectionManager()
	{
	}

	public static Connection getConnection()
	{
		try
		{
			Connection conn = connections.get();
			if (conn == null || conn.isClosed())
			{
				conn = ResourceManager.getConnection();
				connections.set(conn);
				synchronized (opened)
				{
					opened.add(conn);
				}
			}
			return conn;
		}
		catch (SQLException e)
		{
			throw new DaoTransactionFailedException("Unable to get a connection to the local database", e);
		}
	}

	public static void closeAll()
	{
		synchronized (opened)
		{
			for (Connection conn : opened)
			{
				ResourceManager.close(conn);
			}
			opened.clear();
		}
	}
}
