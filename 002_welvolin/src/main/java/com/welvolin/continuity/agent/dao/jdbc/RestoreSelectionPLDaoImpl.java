package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.RestoreSelectionPLDao;
import com.welvolin.continuity.agent.dao.dto.RestoreSelectionPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSelectionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.RestoreSelectionPLDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the DAO interface RestoreSelectionPLDao over the table restore_selection.
 */
public class RestoreSelectionPLDaoImpl extends AbstractDataAccessObject implements RestoreSelectionPLDao
{
	/**
	 * The user Connection, which if not null, is used instead of retrieving a connection from the
	 * static ResourceManager, and is never closed here.
	 */
	protected Connection userConn;

	protected final String SQL_SELECT = "SELECT id, id_restore_set, path, mode, file_type, version FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	/**
	 * The number of rows returned by the find... methods; 0 is no limit.
	 */
	private int maxRows;

	public RestoreSelectionPLDaoImpl()
	{
	}

	public RestoreSelectionPLDaoImpl(final Connection conn)
	{
		userConn = conn;
	}

	public String getTableName()
	{
		return "restore_selection";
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
	public RestoreSelectionPLPk insert(RestoreSelectionPL dto) throws RestoreSelectionPLDaoException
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
			if (dto.isIdRestoreSetModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("id_restore_set");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isPathModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("path");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isModeModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("mode");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isFileTypeModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("file_type");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isVersionModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("version");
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
			if (dto.isIdRestoreSetModified()) {
				stmt.setLong(index++, dto.getIdRestoreSet());
			}
			if (dto.isPathModified()) {
				stmt.setString(index++, dto.getPath());
			}
			if (dto.isModeModified()) {
				stmt.setInt(index++, dto.getMode());
			}
			if (dto.isFileTypeModified()) {
				stmt.setInt(index++, dto.getFileType());
			}
			if (dto.isVersionModified()) {
				stmt.setInt(index++, dto.getVersion());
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
			throw new RestoreSelectionPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new RestoreSelectionPLDaoException("Exception: " + e.getMessage(), e);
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
	public void update(RestoreSelectionPLPk pk, RestoreSelectionPL dto) throws RestoreSelectionPLDaoException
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
			if (dto.isIdRestoreSetModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("id_restore_set = ?");
			}
			if (dto.isPathModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("path = ?");
			}
			if (dto.isModeModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("mode = ?");
			}
			if (dto.isFileTypeModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("file_type = ?");
			}
			if (dto.isVersionModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("version = ?");
			}
			if (sql.length() == 0) {
				return;
			}
			stmt = conn.prepareStatement("UPDATE " + getTableName() + " SET " + sql + " WHERE id = ?");
			int index = 1;
			if (dto.isIdModified()) {
				stmt.setLong(index++, dto.getId());
			}
			if (dto.isIdRestoreSetModified()) {
				stmt.setLong(index++, dto.getIdRestoreSet());
			}
			if (dto.isPathModified()) {
				stmt.setString(index++, dto.getPath());
			}
			if (dto.isModeModified()) {
				stmt.setInt(index++, dto.getMode());
			}
			if (dto.isFileTypeModified()) {
				stmt.setInt(index++, dto.getFileType());
			}
			if (dto.isVersionModified()) {
				stmt.setInt(index++, dto.getVersion());
			}
			stmt.setLong(index++, pk.getId());
			stmt.executeUpdate();
		}
		catch (SQLException e) {
			throw new RestoreSelectionPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new RestoreSelectionPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public void delete(RestoreSelectionPLPk pk) throws RestoreSelectionPLDaoException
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
			throw new RestoreSelectionPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new RestoreSelectionPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public RestoreSelectionPL findByPrimaryKey(RestoreSelectionPLPk pk) throws RestoreSelectionPLDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public RestoreSelectionPL findByPrimaryKey(long id) throws RestoreSelectionPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id = ?", new Object[] { new Long(id) }));
	}

	public RestoreSelectionPL[] findAll() throws RestoreSelectionPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY id", null);
	}

	public RestoreSelectionPL[] findWhereRestoreSetAndMode(long restoreset, int mode) throws RestoreSelectionPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE id_restore_set = ? AND mode = ? ORDER BY id", new Object[] { new Long(restoreset), new Integer(mode) });
	}

	public RestoreSelectionPL findWhereRestoreSetAndPath(long restoreset, String path) throws RestoreSelectionPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id_restore_set = ? AND path = ?", new Object[] { new Long(restoreset), path }));
	}

	public RestoreSelectionPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws RestoreSelectionPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	public RestoreSelectionPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws RestoreSelectionPLDaoException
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
			throw new RestoreSelectionPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new RestoreSelectionPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	protected RestoreSelectionPL[] fetchMultiResults(ResultSet rs) throws SQLException
	{
		final List<RestoreSelectionPL> resultList = new ArrayList<RestoreSelectionPL>();
		while (rs.next()) {
			final RestoreSelectionPL dto = new RestoreSelectionPL();
			populateDto(dto, rs);
			resultList.add(dto);
		}
		return resultList.toArray(new RestoreSelectionPL[resultList.size()]);
	}

	/**
	 * Populates a dto bean with the current record of a result set selected with SQL_SELECT.
	 */
	protected void populateDto(RestoreSelectionPL dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setIdRestoreSet(rs.getLong(2));
		dto.setPath(rs.getString(3));
		dto.setMode(rs.getInt(4));
		dto.setFileType(rs.getInt(5));
		dto.setVersion(rs.getInt(6));
		reset(dto);
	}

	/**
	 * Clears the modified flags of a dto just read.
	 */
	protected void reset(RestoreSelectionPL dto)
	{
		dto.setIdModified(false);
		dto.setIdRestoreSetModified(false);
		dto.setPathModified(false);
		dto.setModeModified(false);
		dto.setFileTypeModified(false);
		dto.setVersionModified(false);
	}

	private static RestoreSelectionPL first(RestoreSelectionPL[] ret)
	{
		return ret.length == 0 ? null : ret[0];
	}
}
