package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.exceptions.DaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * JDBC scaffolding of the agent's table DAOs keyed by a long id. The user Connection, if not null,
 * is used instead of retrieving a connection from the static ResourceManager, and is never closed
 * here; a failure is thrown as the DAO's own exception. Each DAO holds its table's SQL, names its
 * columns and maps its rows.
 */
public abstract class AbstractPLDaoImpl<T, E extends DaoException> extends AbstractDataAccessObject
{
	protected Connection userConn;

	/**
	 * The number of rows returned by the find... methods; 0 is no limit.
	 */
	private int maxRows;

	protected AbstractPLDaoImpl(final Connection conn)
	{
		userConn = conn;
	}

	public void setMaxRows(int maxRows)
	{
		this.maxRows = maxRows;
	}

	public int getMaxRows()
	{
		return maxRows;
	}

	protected abstract T newDto();

	protected abstract T[] newArray(int size);

	/**
	 * Populates a dto bean with the current record of a result set selected with SQL_SELECT.
	 */
	protected abstract void populateDto(T dto, ResultSet rs) throws SQLException;

	/**
	 * Adds the columns of the dto flagged as modified, in the table's order.
	 */
	protected abstract void modifiedColumns(T dto, Columns columns);

	protected abstract void setId(T dto, long id);

	protected abstract E newException(String message, Exception cause);

	/**
	 * Inserts the fields flagged as modified; the id comes from the database unless it was set.
	 */
	protected void insertRow(T dto) throws E
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			final Columns columns = new Columns();
			modifiedColumns(dto, columns);
			if (columns.names.isEmpty()) {
				throw new IllegalStateException("Nothing to insert");
			}
			final StringBuilder values = new StringBuilder();
			for (int i = 0; i < columns.names.size(); i++) {
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			stmt = conn.prepareStatement("INSERT INTO " + getTableName() + " (" + join(columns.names, "") + ") VALUES (" + values + ")", Statement.RETURN_GENERATED_KEYS);
			columns.bind(stmt);
			stmt.executeUpdate();
			if (!columns.names.contains("id")) {
				rs = stmt.getGeneratedKeys();
				if (rs != null && rs.next()) {
					setId(dto, rs.getLong(1));
				}
			}
		}
		catch (Exception e) {
			throw fail(e);
		}
		finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	/**
	 * Updates the fields flagged as modified of the row with the id given.
	 */
	protected void updateRow(long id, T dto) throws E
	{
		final Columns columns = new Columns();
		modifiedColumns(dto, columns);
		if (columns.names.isEmpty()) {
			return;
		}
		columns.values.add(Long.valueOf(id));
		columns.types.add(Integer.valueOf(Types.BIGINT));
		execute("UPDATE " + getTableName() + " SET " + join(columns.names, " = ?") + " WHERE id = ?", columns);
	}

	/**
	 * Runs the delete statement given on the row with the id given.
	 */
	protected void deleteRow(String sql, long id) throws E
	{
		final Columns key = new Columns();
		key.add("id", true, id);
		execute(sql, key);
	}

	private void execute(String sql, Columns parameters) throws E
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(sql);
			parameters.bind(stmt);
			stmt.executeUpdate();
		}
		catch (Exception e) {
			throw fail(e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public T[] findByDynamicSelect(String sql, Object[] sqlParams) throws E
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setMaxRows(maxRows);
			for (int i = 0; sqlParams != null && i < sqlParams.length; i++) {
				stmt.setObject(i + 1, sqlParams[i]);
			}
			rs = stmt.executeQuery();
			return fetchMultiResults(rs);
		}
		catch (Exception e) {
			throw fail(e);
		}
		finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	protected T[] fetchMultiResults(ResultSet rs) throws SQLException
	{
		final List<T> resultList = new ArrayList<T>();
		while (rs.next()) {
			final T dto = newDto();
			populateDto(dto, rs);
			resultList.add(dto);
		}
		return resultList.toArray(newArray(resultList.size()));
	}

	protected T first(T[] ret)
	{
		return ret.length == 0 ? null : ret[0];
	}

	private E fail(Exception e)
	{
		return newException((e instanceof SQLException ? "SQLException: " : "Exception: ") + e.getMessage(), e);
	}

	private static String join(List<String> names, String suffix)
	{
		final StringBuilder sql = new StringBuilder();
		for (String name : names) {
			sql.append(sql.length() > 0 ? ", " : "").append(name).append(suffix);
		}
		return sql.toString();
	}

	/**
	 * The columns of a statement with their values, bound in order with the setter of their type.
	 */
	protected static class Columns
	{
		private final List<String> names = new ArrayList<String>();

		private final List<Object> values = new ArrayList<Object>();

		private final List<Integer> types = new ArrayList<Integer>();

		private void add(String name, boolean modified, int type, Object value)
		{
			if (modified) {
				names.add(name);
				values.add(value);
				types.add(Integer.valueOf(type));
			}
		}

		public void add(String name, boolean modified, long value)
		{
			add(name, modified, Types.BIGINT, Long.valueOf(value));
		}

		public void add(String name, boolean modified, int value)
		{
			add(name, modified, Types.INTEGER, Integer.valueOf(value));
		}

		public void add(String name, boolean modified, boolean value)
		{
			add(name, modified, Types.BOOLEAN, Boolean.valueOf(value));
		}

		public void add(String name, boolean modified, String value)
		{
			add(name, modified, Types.VARCHAR, value);
		}

		/**
		 * A nullable column: SQL NULL when isNull.
		 */
		public void add(String name, boolean modified, boolean isNull, int value)
		{
			add(name, modified, Types.INTEGER, isNull ? null : Integer.valueOf(value));
		}

		/**
		 * A nullable column: SQL NULL when isNull.
		 */
		public void add(String name, boolean modified, boolean isNull, long value)
		{
			add(name, modified, Types.BIGINT, isNull ? null : Long.valueOf(value));
		}

		private void bind(PreparedStatement stmt) throws SQLException
		{
			for (int i = 0; i < values.size(); i++) {
				final Object value = values.get(i);
				final int type = types.get(i).intValue();
				if (type == Types.VARCHAR) {
					stmt.setString(i + 1, (String) value);
				}
				else if (value == null) {
					stmt.setNull(i + 1, type);
				}
				else if (type == Types.BIGINT) {
					stmt.setLong(i + 1, ((Long) value).longValue());
				}
				else if (type == Types.INTEGER) {
					stmt.setInt(i + 1, ((Integer) value).intValue());
				}
				else {
					stmt.setBoolean(i + 1, ((Boolean) value).booleanValue());
				}
			}
		}
	}
}
