package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.MapRestoreSelectionFilterPLDao;
import com.welvolin.continuity.agent.dao.dto.MapRestoreSelectionFilterPL;
import com.welvolin.continuity.agent.dao.dto.MapRestoreSelectionFilterPLPk;
import com.welvolin.continuity.agent.dao.exceptions.MapRestoreSelectionFilterPLDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the DAO interface MapRestoreSelectionFilterPLDao over the table map_restore_selection_filter.
 */
public class MapRestoreSelectionFilterPLDaoImpl extends AbstractDataAccessObject implements MapRestoreSelectionFilterPLDao
{
	/**
	 * The user Connection, which if not null, is used instead of retrieving a connection from the
	 * static ResourceManager, and is never closed here.
	 */
	protected Connection userConn;

	protected final String SQL_SELECT = "SELECT id, id_restore_set, id_selection, id_filter, mode FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	/**
	 * The number of rows returned by the find... methods; 0 is no limit.
	 */
	private int maxRows;

	public MapRestoreSelectionFilterPLDaoImpl()
	{
	}

	public MapRestoreSelectionFilterPLDaoImpl(final Connection conn)
	{
		userConn = conn;
	}

	public String getTableName()
	{
		return "map_restore_selection_filter";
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
	public MapRestoreSelectionFilterPLPk insert(MapRestoreSelectionFilterPL dto) throws MapRestoreSelectionFilterPLDaoException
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
			if (dto.isIdSelectionModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("id_selection");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isIdFilterModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("id_filter");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isModeModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("mode");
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
			if (dto.isIdSelectionModified()) {
				stmt.setLong(index++, dto.getIdSelection());
			}
			if (dto.isIdFilterModified()) {
				stmt.setLong(index++, dto.getIdFilter());
			}
			if (dto.isModeModified()) {
				stmt.setInt(index++, dto.getMode());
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
			throw new MapRestoreSelectionFilterPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new MapRestoreSelectionFilterPLDaoException("Exception: " + e.getMessage(), e);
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
	public void update(MapRestoreSelectionFilterPLPk pk, MapRestoreSelectionFilterPL dto) throws MapRestoreSelectionFilterPLDaoException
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
			if (dto.isIdSelectionModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("id_selection = ?");
			}
			if (dto.isIdFilterModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("id_filter = ?");
			}
			if (dto.isModeModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("mode = ?");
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
			if (dto.isIdSelectionModified()) {
				stmt.setLong(index++, dto.getIdSelection());
			}
			if (dto.isIdFilterModified()) {
				stmt.setLong(index++, dto.getIdFilter());
			}
			if (dto.isModeModified()) {
				stmt.setInt(index++, dto.getMode());
			}
			stmt.setLong(index++, pk.getId());
			stmt.executeUpdate();
		}
		catch (SQLException e) {
			throw new MapRestoreSelectionFilterPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new MapRestoreSelectionFilterPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public void delete(MapRestoreSelectionFilterPLPk pk) throws MapRestoreSelectionFilterPLDaoException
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
			throw new MapRestoreSelectionFilterPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new MapRestoreSelectionFilterPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public MapRestoreSelectionFilterPL findByPrimaryKey(MapRestoreSelectionFilterPLPk pk) throws MapRestoreSelectionFilterPLDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public MapRestoreSelectionFilterPL findByPrimaryKey(long id) throws MapRestoreSelectionFilterPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id = ?", new Object[] { new Long(id) }));
	}

	public MapRestoreSelectionFilterPL[] findAll() throws MapRestoreSelectionFilterPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY id", null);
	}

	public MapRestoreSelectionFilterPL[] findWhereRestoreSetAndSelection(long restoreSetId, long selectionId) throws MapRestoreSelectionFilterPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE id_restore_set = ? AND id_selection = ? ORDER BY id", new Object[] { new Long(restoreSetId), new Long(selectionId) });
	}

	public MapRestoreSelectionFilterPL findWhereRestoreSetSelectionAndFilter(long restoreSetId, long selectionId, long filterId) throws MapRestoreSelectionFilterPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id_restore_set = ? AND id_selection = ? AND id_filter = ?", new Object[] { new Long(restoreSetId), new Long(selectionId), new Long(filterId) }));
	}

	public MapRestoreSelectionFilterPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws MapRestoreSelectionFilterPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	public MapRestoreSelectionFilterPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws MapRestoreSelectionFilterPLDaoException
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
			throw new MapRestoreSelectionFilterPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new MapRestoreSelectionFilterPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	protected MapRestoreSelectionFilterPL[] fetchMultiResults(ResultSet rs) throws SQLException
	{
		final List<MapRestoreSelectionFilterPL> resultList = new ArrayList<MapRestoreSelectionFilterPL>();
		while (rs.next()) {
			final MapRestoreSelectionFilterPL dto = new MapRestoreSelectionFilterPL();
			populateDto(dto, rs);
			resultList.add(dto);
		}
		return resultList.toArray(new MapRestoreSelectionFilterPL[resultList.size()]);
	}

	/**
	 * Populates a dto bean with the current record of a result set selected with SQL_SELECT.
	 */
	protected void populateDto(MapRestoreSelectionFilterPL dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setIdRestoreSet(rs.getLong(2));
		dto.setIdSelection(rs.getLong(3));
		dto.setIdFilter(rs.getLong(4));
		dto.setMode(rs.getInt(5));
		reset(dto);
	}

	/**
	 * Clears the modified flags of a dto just read.
	 */
	protected void reset(MapRestoreSelectionFilterPL dto)
	{
		dto.setIdModified(false);
		dto.setIdRestoreSetModified(false);
		dto.setIdSelectionModified(false);
		dto.setIdFilterModified(false);
		dto.setModeModified(false);
	}

	private static MapRestoreSelectionFilterPL first(MapRestoreSelectionFilterPL[] ret)
	{
		return ret.length == 0 ? null : ret[0];
	}
}
