package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * JDBC resources of the backup store's DAOs. Each user's store is its own database, opened by the store,
 * so the DAOs run on the connection they were created with: there is no shared connection to hand out.
 */
public class ResourceManager
{
	private static final Logger log = Logger.getLogger(ResourceManager.class);

	private ResourceManager()
	{
	}

	public static Connection getConnection() throws SQLException
	{
		throw new SQLException("No backup store connection: create the DAO with the connection of the user's store");
	}

	public static void close(Connection conn)
	{
		try
		{
			if (conn != null)
				conn.close();
		}
		catch (SQLException e)
		{
			log.debug("Unable to close connection", e);
		}
	}

	public static void close(Statement stmt)
	{
		try
		{
			if (stmt != null)
				stmt.close();
		}
		catch (SQLException e)
		{
			log.debug("Unable to close statement", e);
		}
	}

	public static void close(ResultSet rs)
	{
		try
		{
			if (rs != null)
				rs.close();
		}
		catch (SQLException e)
		{
			log.debug("Unable to close result set", e);
		}
	}
}
