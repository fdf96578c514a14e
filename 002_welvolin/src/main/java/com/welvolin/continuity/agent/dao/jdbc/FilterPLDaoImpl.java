package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.FilterPLDao;
import com.welvolin.continuity.agent.dao.dto.FilterPL;
import com.welvolin.continuity.agent.dao.dto.FilterPLPk;
import com.welvolin.continuity.agent.dao.exceptions.FilterPLDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the DAO interface FilterPLDao over the table filter.
 */
public class FilterPLDaoImpl extends AbstractDataAccessObject implements FilterPLDao
{
	/**
	 * The user Connection, which if not null, is used instead of retrieving a connection from the
	 * static ResourceManager, and is never closed here.
	 */
	protected Connection userConn;

	protected final String SQL_SELECT = "SELECT id, id_filter_type, name, type FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	/**
	 * The number of rows returned by the find... methods; 0 is no limit.
	 */
	private int maxRows;

	public FilterPLDaoImpl()
	{
	}

	public FilterPLDaoImpl(final Connection conn)
	{
		userConn = conn;
	}

	public String getTableName()
	{
		return "filter";
	}

	public void setMaxRows(int maxRows)
	{
		this.maxRows = maxRows;
	}

	public int getMaxRows()
	{
		return maxRows;
	}

	/**
	 * Inserts the fields flagged as modified; the id comes from the database unless it was set.
	 */
	public FilterPLPk insert(FilterPL dto) throws FilterPLDaoException
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			final StringBuilder columns = new StringBuilder();
			final StringBuilder values = new StringBuilder();
			if (dto.isIdModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("id");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isIdFilterTypeModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("id_filter_type");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isNameModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("name");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isTypeModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("type");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (columns.length() == 0) {
				throw new IllegalStateException("Nothing to insert");
			}
			stmt = conn.prepareStatement("INSERT INTO " + getTableName() + " (" + columns + ") VALUES (" + values + ")", Statement.RETURN_GENERATED_KEYS);
			int index = 1;
			if (dto.isIdModified()) {
				stmt.setLong(index++, dto.getId());
			}
			if (dto.isIdFilterTypeModified()) {
				stmt.setLong(index++, dto.getIdFilterType());
			}
			if (dto.isNameModified()) {
				stmt.setString(index++, dto.getName());
			}
			if (dto.isTypeModified()) {
				stmt.setInt(index++, dto.getType());
			}
			stmt.executeUpdate();
			if (!dto.isIdModified()) {
				rs = stmt.getGeneratedKeys();
				if (rs != null && rs.next()) {
					dto.setId(rs.getLong(1));
				}
			}
			return dto.createPk();
		}
		catch (SQLException e) {
			throw new FilterPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new FilterPLDaoException("Exception: " + e.getMessage(), e);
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
	 * Updates the fields flagged as modified of the row with the key given.
	 */
	public void update(FilterPLPk pk, FilterPL dto) throws FilterPLDaoException
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			final StringBuilder sql = new StringBuilder();
			if (dto.isIdModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("id = ?");
			}
			if (dto.isIdFilterTypeModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("id_filter_type = ?");
			}
			if (dto.isNameModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("name = ?");
			}
			if (dto.isTypeModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("type = ?");
			}
			if (sql.length() == 0) {
				return;
			}
			stmt = conn.prepareStatement("UPDATE " + getTableName() + " SET " + sql + " WHERE id = ?");
			int index = 1;
			if (dto.isIdModified()) {
				stmt.setLong(index++, dto.getId());
			}
			if (dto.isIdFilterTypeModified()) {
				stmt.setLong(index++, dto.getIdFilterType());
			}
			if (dto.isNameModified()) {
				stmt.setString(index++, dto.getName());
			}
			if (dto.isTypeModified()) {
				stmt.setInt(index++, dto.getType());
			}
			stmt.setLong(index++, pk.getId());
			stmt.executeUpdate();
		}
		catch (SQLException e) {
			throw new FilterPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new FilterPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public void delete(FilterPLPk pk) throws FilterPLDaoException
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(SQL_DELETE);
			stmt.setLong(1, pk.getId());
			stmt.executeUpdate();
		}
		catch (SQLException e) {
			throw new FilterPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new FilterPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public FilterPL findByPrimaryKey(FilterPLPk pk) throws FilterPLDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public FilterPL findByPrimaryKey(long id) throws FilterPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id = ?", new Object[] { new Long(id) }));
	}

	public FilterPL[] findAll() throws FilterPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY id", null);
	}

	public FilterPL[] findWhereType(int type) throws FilterPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE type = ? ORDER BY id", new Object[] { new Integer(type) });
	}

	public FilterPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws FilterPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	public FilterPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws FilterPLDaoException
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
		catch (SQLException e) {
			throw new FilterPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new FilterPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	protected FilterPL[] fetchMultiResults(ResultSet rs) throws SQLException
	{
		final List<FilterPL> resultList = new ArrayList<FilterPL>();
		while (rs.next()) {
			final FilterPL dto = new FilterPL();
			populateDto(dto, rs);
			resultList.add(dto);
		}
		return resultList.toArray(new FilterPL[resultList.size()]);
	}

	/**
	 * Populates a dto bean with the current record of a result set selected with SQL_SELECT.
	 */
	protected void populateDto(FilterPL dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setIdFilterType(rs.getLong(2));
		dto.setName(rs.getString(3));
		dto.setType(rs.getInt(4));
		reset(dto);
	}

	/**
	 * Clears the modified flags of a dto just read.
	 */
	protected void reset(FilterPL dto)
	{
		dto.setIdModified(false);
		dto.setIdFilterTypeModified(false);
		dto.setNameModified(false);
		dto.setTypeModified(false);
	}

	private static FilterPL first(FilterPL[] ret)
	{
		return ret.length == 0 ? null : ret[0];
	}
}
