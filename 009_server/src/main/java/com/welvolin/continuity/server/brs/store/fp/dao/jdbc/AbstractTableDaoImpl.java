package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.DaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * JDBC scaffolding of the backup store's table DAOs: each call runs on the caller's connection if one was
 * given, otherwise on a ResourceManager connection closed when the call ends, and a failure is thrown as
 * the DAO's own exception. Each DAO holds its table's SQL and maps its rows.
 */
public abstract class AbstractTableDaoImpl<T, E extends DaoException> extends AbstractDataAccessObject
{
	protected Connection userConn;

	protected AbstractTableDaoImpl(final Connection userConn)
	{
		this.userConn = userConn;
	}

	protected abstract T newDto();

	protected abstract T[] newArray(int size);

	protected abstract void populateDto(T dto, ResultSet rs) throws SQLException;

	/**
	 * Sets on the inserted row the key the database generated, the current row of keys.
	 */
	protected abstract void setGeneratedId(T dto, ResultSet keys) throws SQLException;

	protected abstract E newException(String message, Exception cause);

	/**
	 * Runs an INSERT, UPDATE or DELETE; on the row of an insert (inserted given) it sets the key the database generated.
	 */
	protected void execute(String sql, Object[] sqlParams, T inserted) throws E
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = inserted == null ? conn.prepareStatement(sql) : conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			bind(stmt, sqlParams);
			stmt.executeUpdate();
			rs = inserted == null ? null : stmt.getGeneratedKeys();
			if (rs != null && rs.next())
				setGeneratedId(inserted, rs);
		}
		catch (Exception _e)
		{
			throw newException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	public T[] findByDynamicSelect(String sql, Object[] sqlParams) throws E
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(sql);
			bind(stmt, sqlParams);
			rs = stmt.executeQuery();
			List<T> resultList = new ArrayList<T>();
			while (rs.next())
			{
				T dto = newDto();
				populateDto(dto, rs);
				resultList.add(dto);
			}
			return resultList.toArray(newArray(resultList.size()));
		}
		catch (Exception _e)
		{
			throw newException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	/**
	 * The first row the query selects, or null if there is none.
	 */
	protected T findFirst(String sql, Object[] sqlParams) throws E
	{
		T ret[] = findByDynamicSelect(sql, sqlParams);
		return ret.length == 0 ? null : ret[0];
	}
}
