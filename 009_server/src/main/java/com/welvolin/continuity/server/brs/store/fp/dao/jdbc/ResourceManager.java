package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC resources of the backup store's DAOs. Each user's store is its own database, opened by the store,
 * so the DAOs run on the connection they were created with: there is no shared connection to hand out.
 */
public class ResourceManager
{
	private ResourceManager()
	{
	}

	public static Connection getConnection() throws SQLException
	{
		throw new SQLException("No backup store connection: create the DAO with the connection of the user's store");
	}

	public static void close(Connection conn)
	{
		DBUtils.close(conn);
	}

	public static void close(Statement stmt)
	{
		DBUtils.close(stmt);
	}

	public static void close(ResultSet rs)
	{
		DBUtils.close(rs);
	}
}
