package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.CheckpointPLDao;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.dao.dto.CheckpointPLPk;
import com.welvolin.continuity.agent.dao.exceptions.CheckpointPLDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the DAO interface CheckpointPLDao over the table checkpoint.
 */
public class CheckpointPLDaoImpl extends AbstractDataAccessObject implements CheckpointPLDao
{
	/**
	 * The user Connection, which if not null, is used instead of retrieving a connection from the
	 * static ResourceManager, and is never closed here.
	 */
	protected Connection userConn;

	protected final String SQL_SELECT = "SELECT id, timestamp, state FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	/**
	 * The number of rows returned by the find... methods; 0 is no limit.
	 */
	private int maxRows;

	public CheckpointPLDaoImpl()
	{
	}

	public CheckpointPLDaoImpl(final Connection conn)
	{
		userConn = conn;
	}

	public String getTableName()
	{
		return "checkpoint";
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
	public CheckpointPLPk insert(CheckpointPL dto) throws CheckpointPLDaoException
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
			if (dto.isTimestampModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("timestamp");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isStateModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("state");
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
			if (dto.isTimestampModified()) {
				stmt.setLong(index++, dto.getTimestamp());
			}
			if (dto.isStateModified()) {
				stmt.setInt(index++, dto.getState());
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
			throw new CheckpointPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new CheckpointPLDaoException("Exception: " + e.getMessage(), e);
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
	public void update(CheckpointPLPk pk, CheckpointPL dto) throws CheckpointPLDaoException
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
			if (dto.isTimestampModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("timestamp = ?");
			}
			if (dto.isStateModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("state = ?");
			}
			if (sql.length() == 0) {
				return;
			}
			stmt = conn.prepareStatement("UPDATE " + getTableName() + " SET " + sql + " WHERE id = ?");
			int index = 1;
			if (dto.isIdModified()) {
				stmt.setLong(index++, dto.getId());
			}
			if (dto.isTimestampModified()) {
				stmt.setLong(index++, dto.getTimestamp());
			}
			if (dto.isStateModified()) {
				stmt.setInt(index++, dto.getState());
			}
			stmt.setLong(index++, pk.getId());
			stmt.executeUpdate();
		}
		catch (SQLException e) {
			throw new CheckpointPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new CheckpointPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public void delete(CheckpointPLPk pk) throws CheckpointPLDaoException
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
			throw new CheckpointPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new CheckpointPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public CheckpointPL findByPrimaryKey(CheckpointPLPk pk) throws CheckpointPLDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public CheckpointPL findByPrimaryKey(long id) throws CheckpointPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id = ?", new Object[] { new Long(id) }));
	}

	public CheckpointPL[] findAll() throws CheckpointPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY id", null);
	}

	public CheckpointPL[] findWhereState(int state) throws CheckpointPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE state = ? ORDER BY id", new Object[] { new Integer(state) });
	}

	public CheckpointPL findWhereStateSingle(int state) throws CheckpointPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE state = ? ORDER BY id", new Object[] { new Integer(state) }));
	}

	public CheckpointPL findLatestCheckpointAwaitingTransfer() throws CheckpointPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE state = ? ORDER BY id DESC", new Object[] { new Integer(com.welvolin.continuity.agent.brs.util.CheckpointState.PROCESSED.getId()) }));
	}

	public CheckpointPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws CheckpointPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	public CheckpointPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws CheckpointPLDaoException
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
			throw new CheckpointPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new CheckpointPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	protected CheckpointPL[] fetchMultiResults(ResultSet rs) throws SQLException
	{
		final List<CheckpointPL> resultList = new ArrayList<CheckpointPL>();
		while (rs.next()) {
			final CheckpointPL dto = new CheckpointPL();
			populateDto(dto, rs);
			resultList.add(dto);
		}
		return resultList.toArray(new CheckpointPL[resultList.size()]);
	}

	/**
	 * Populates a dto bean with the current record of a result set selected with SQL_SELECT.
	 */
	protected void populateDto(CheckpointPL dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setTimestamp(rs.getLong(2));
		dto.setState(rs.getInt(3));
		reset(dto);
	}

	/**
	 * Clears the modified flags of a dto just read.
	 */
	protected void reset(CheckpointPL dto)
	{
		dto.setIdModified(false);
		dto.setTimestampModified(false);
		dto.setStateModified(false);
	}

	private static CheckpointPL first(CheckpointPL[] ret)
	{
		return ret.length == 0 ? null : ret[0];
	}
}
