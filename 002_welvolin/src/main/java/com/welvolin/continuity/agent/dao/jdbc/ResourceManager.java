package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DelegatingDataSource;

/**
 * Hands out connections to the agent's local database, the DataSource of the application
 * context, and closes JDBC resources quietly.
 */
public class ResourceManager
{
	private ResourceManager()
	{
	}

	/**
	 * A new connection of the context's DataSource; the caller closes it. A failure is thrown
	 * unchecked, as DaoTransactionFailedException.
	 */
	public static synchronized Connection getConnection()
	{
		try
		{
			return ApplicationContextHolder.getSingleBeanOfType(DataSource.class).getConnection();
		}
		catch (SQLException e)
		{
			throw new DaoTransactionFailedException("Unable to connect to the local database", e);
		}
	}

	/**
	 * A DataSource for JdbcTemplate users that is held for the life of the JVM: it hands on to the
	 * DataSource of the current context, since the agent restarts its context (and closes its
	 * database) in the same JVM when it is set up again.
	 */
	public static DataSource createSingleConnectionDataSource()
	{
		return new DelegatingDataSource()
		{
			@Override
			public DataSource getTargetDataSource()
			{
				return ApplicationContextHolder.getSingleBeanOfType(DataSource.class);
			}
		};
	}

	/**
	 * Releases the connections held for the DAOs, before the context closes the database.
	 */
	public static void shutdown()
	{
		DAOConnectionManager.closeAll();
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
