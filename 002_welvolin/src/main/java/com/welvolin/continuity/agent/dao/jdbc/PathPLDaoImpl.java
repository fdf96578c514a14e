package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.PathPLDao;
import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.continuity.agent.dao.dto.PathPLPk;
import com.welvolin.continuity.agent.dao.exceptions.PathPLDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the DAO interface PathPLDao over the table path.
 */
public class PathPLDaoImpl extends AbstractDataAccessObject implements PathPLDao
{
	/**
	 * The user Connection, which if not null, is used instead of retrieving a connection from the
	 * static ResourceManager, and is never closed here.
	 */
	protected Connection userConn;

	protected final String SQL_SELECT = "SELECT id, path, last_modified, selected, type, deleted FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	/**
	 * The number of rows returned by the find... methods; 0 is no limit.
	 */
	private int maxRows;

	public PathPLDaoImpl()
	{
	}

	public PathPLDaoImpl(final Connection conn)
	{
		userConn = conn;
	}

	public String getTableName()
	{
		return "path";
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
	public PathPLPk insert(PathPL dto) throws PathPLDaoException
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
			if (dto.isPathModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("path");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isLastModifiedModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("last_modified");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isSelectedModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("selected");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isTypeModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("type");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isDeletedModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("deleted");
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
			if (dto.isPathModified()) {
				stmt.setString(index++, dto.getPath());
			}
			if (dto.isLastModifiedModified()) {
				stmt.setLong(index++, dto.getLastModified());
			}
			if (dto.isSelectedModified()) {
				stmt.setBoolean(index++, dto.isSelected());
			}
			if (dto.isTypeModified()) {
				stmt.setInt(index++, dto.getType());
			}
			if (dto.isDeletedModified()) {
				stmt.setBoolean(index++, dto.isDeleted());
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
			throw new PathPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new PathPLDaoException("Exception: " + e.getMessage(), e);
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
	public void update(PathPLPk pk, PathPL dto) throws PathPLDaoException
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
			if (dto.isPathModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("path = ?");
			}
			if (dto.isLastModifiedModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("last_modified = ?");
			}
			if (dto.isSelectedModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("selected = ?");
			}
			if (dto.isTypeModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("type = ?");
			}
			if (dto.isDeletedModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("deleted = ?");
			}
			if (sql.length() == 0) {
				return;
			}
			stmt = conn.prepareStatement("UPDATE " + getTableName() + " SET " + sql + " WHERE id = ?");
			int index = 1;
			if (dto.isIdModified()) {
				stmt.setLong(index++, dto.getId());
			}
			if (dto.isPathModified()) {
				stmt.setString(index++, dto.getPath());
			}
			if (dto.isLastModifiedModified()) {
				stmt.setLong(index++, dto.getLastModified());
			}
			if (dto.isSelectedModified()) {
				stmt.setBoolean(index++, dto.isSelected());
			}
			if (dto.isTypeModified()) {
				stmt.setInt(index++, dto.getType());
			}
			if (dto.isDeletedModified()) {
				stmt.setBoolean(index++, dto.isDeleted());
			}
			stmt.setLong(index++, pk.getId());
			stmt.executeUpdate();
		}
		catch (SQLException e) {
			throw new PathPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new PathPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public void delete(PathPLPk pk) throws PathPLDaoException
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
			throw new PathPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new PathPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public PathPL findByPrimaryKey(PathPLPk pk) throws PathPLDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public PathPL findByPrimaryKey(long id) throws PathPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id = ?", new Object[] { new Long(id) }));
	}

	public PathPL[] findAll() throws PathPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY id", null);
	}

	public PathPL findWherePath(String filesystem) throws PathPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE path = ?", new Object[] { filesystem }));
	}

	public PathPL[] findWhereType(int pathType) throws PathPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE type = ? ORDER BY id", new Object[] { new Integer(pathType) });
	}

	public PathPL[] findWhereSelected(boolean selected) throws PathPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE selected = ? ORDER BY id", new Object[] { Boolean.valueOf(selected) });
	}

	public PathPL findWherePathAndDeleted(String filesystem, boolean deleted) throws PathPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE path = ? AND deleted = ?", new Object[] { filesystem, Boolean.valueOf(deleted) }));
	}

	public PathPL[] findWhereSelectedAndDeleted(boolean selected, boolean deleted) throws PathPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE selected = ? AND deleted = ? ORDER BY id", new Object[] { Boolean.valueOf(selected), Boolean.valueOf(deleted) });
	}

	public PathPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws PathPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	public PathPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws PathPLDaoException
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
			throw new PathPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new PathPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	protected PathPL[] fetchMultiResults(ResultSet rs) throws SQLException
	{
		final List<PathPL> resultList = new ArrayList<PathPL>();
		while (rs.next()) {
			final PathPL dto = new PathPL();
			populateDto(dto, rs);
			resultList.add(dto);
		}
		return resultList.toArray(new PathPL[resultList.size()]);
	}

	/**
	 * Populates a dto bean with the current record of a result set selected with SQL_SELECT.
	 */
	protected void populateDto(PathPL dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setPath(rs.getString(2));
		dto.setLastModified(rs.getLong(3));
		dto.setSelected(rs.getBoolean(4));
		dto.setType(rs.getInt(5));
		dto.setDeleted(rs.getBoolean(6));
		reset(dto);
	}

	/**
	 * Clears the modified flags of a dto just read.
	 */
	protected void reset(PathPL dto)
	{
		dto.setIdModified(false);
		dto.setPathModified(false);
		dto.setLastModifiedModified(false);
		dto.setSelectedModified(false);
		dto.setTypeModified(false);
		dto.setDeletedModified(false);
	}

	private static PathPL first(PathPL[] ret)
	{
		return ret.length == 0 ? null : ret[0];
	}
}
