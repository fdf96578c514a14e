package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.ReportCheckpointPLDao;
import com.welvolin.continuity.agent.dao.dto.ReportCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.ReportCheckpointPLPk;
import com.welvolin.continuity.agent.dao.exceptions.ReportCheckpointPLDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the DAO interface ReportCheckpointPLDao over the table report_checkpoint.
 */
public class ReportCheckpointPLDaoImpl extends AbstractDataAccessObject implements ReportCheckpointPLDao
{
	/**
	 * The user Connection, which if not null, is used instead of retrieving a connection from the
	 * static ResourceManager, and is never closed here.
	 */
	protected Connection userConn;

	protected final String SQL_SELECT = "SELECT id, id_session, timestamp FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	/**
	 * The number of rows returned by the find... methods; 0 is no limit.
	 */
	private int maxRows;

	public ReportCheckpointPLDaoImpl()
	{
	}

	public ReportCheckpointPLDaoImpl(final Connection conn)
	{
		userConn = conn;
	}

	public String getTableName()
	{
		return "report_checkpoint";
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
	public ReportCheckpointPLPk insert(ReportCheckpointPL dto) throws ReportCheckpointPLDaoException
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
			if (dto.isIdSessionModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("id_session");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isTimestampModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("timestamp");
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
			if (dto.isIdSessionModified()) {
				stmt.setLong(index++, dto.getIdSession());
			}
			if (dto.isTimestampModified()) {
				stmt.setLong(index++, dto.getTimestamp());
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
			throw new ReportCheckpointPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new ReportCheckpointPLDaoException("Exception: " + e.getMessage(), e);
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
	public void update(ReportCheckpointPLPk pk, ReportCheckpointPL dto) throws ReportCheckpointPLDaoException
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
			if (dto.isIdSessionModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("id_session = ?");
			}
			if (dto.isTimestampModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("timestamp = ?");
			}
			if (sql.length() == 0) {
				return;
			}
			stmt = conn.prepareStatement("UPDATE " + getTableName() + " SET " + sql + " WHERE id = ?");
			int index = 1;
			if (dto.isIdModified()) {
				stmt.setLong(index++, dto.getId());
			}
			if (dto.isIdSessionModified()) {
				stmt.setLong(index++, dto.getIdSession());
			}
			if (dto.isTimestampModified()) {
				stmt.setLong(index++, dto.getTimestamp());
			}
			stmt.setLong(index++, pk.getId());
			stmt.executeUpdate();
		}
		catch (SQLException e) {
			throw new ReportCheckpointPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new ReportCheckpointPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public void delete(ReportCheckpointPLPk pk) throws ReportCheckpointPLDaoException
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
			throw new ReportCheckpointPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new ReportCheckpointPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public ReportCheckpointPL findByPrimaryKey(ReportCheckpointPLPk pk) throws ReportCheckpointPLDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public ReportCheckpointPL findByPrimaryKey(long id) throws ReportCheckpointPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id = ?", new Object[] { new Long(id) }));
	}

	public ReportCheckpointPL[] findAll() throws ReportCheckpointPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY id", null);
	}

	public ReportCheckpointPL[] findBySession(long session) throws ReportCheckpointPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE id_session = ? ORDER BY id", new Object[] { new Long(session) });
	}

	public ReportCheckpointPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws ReportCheckpointPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	public ReportCheckpointPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws ReportCheckpointPLDaoException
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
			throw new ReportCheckpointPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new ReportCheckpointPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	protected ReportCheckpointPL[] fetchMultiResults(ResultSet rs) throws SQLException
	{
		final List<ReportCheckpointPL> resultList = new ArrayList<ReportCheckpointPL>();
		while (rs.next()) {
			final ReportCheckpointPL dto = new ReportCheckpointPL();
			populateDto(dto, rs);
			resultList.add(dto);
		}
		return resultList.toArray(new ReportCheckpointPL[resultList.size()]);
	}

	/**
	 * Populates a dto bean with the current record of a result set selected with SQL_SELECT.
	 */
	protected void populateDto(ReportCheckpointPL dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setIdSession(rs.getLong(2));
		dto.setTimestamp(rs.getLong(3));
		reset(dto);
	}

	/**
	 * Clears the modified flags of a dto just read.
	 */
	protected void reset(ReportCheckpointPL dto)
	{
		dto.setIdModified(false);
		dto.setIdSessionModified(false);
		dto.setTimestampModified(false);
	}

	private static ReportCheckpointPL first(ReportCheckpointPL[] ret)
	{
		return ret.length == 0 ? null : ret[0];
	}
}
