package com.welvolin.continuity.agent.util;

import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;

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
		Connection conn = connections.get();
		if (conn == null || isClosed(conn))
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

	private static boolean isClosed(Connection conn)
	{
		try
		{
			return conn.isClosed();
		}
		catch (SQLException e)
		{
			return true;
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
