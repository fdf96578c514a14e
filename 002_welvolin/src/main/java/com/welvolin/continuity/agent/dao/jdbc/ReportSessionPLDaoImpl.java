package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.ReportSessionPLDao;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPL;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.ReportSessionPLDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the DAO interface ReportSessionPLDao over the table report_session.
 */
public class ReportSessionPLDaoImpl extends AbstractDataAccessObject implements ReportSessionPLDao
{
	/**
	 * The user Connection, which if not null, is used instead of retrieving a connection from the
	 * static ResourceManager, and is never closed here.
	 */
	protected Connection userConn;

	protected final String SQL_SELECT = "SELECT id, status, reason, start_time, end_time, session_type FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	/**
	 * The number of rows returned by the find... methods; 0 is no limit.
	 */
	private int maxRows;

	public ReportSessionPLDaoImpl()
	{
	}

	public ReportSessionPLDaoImpl(final Connection conn)
	{
		userConn = conn;
	}

	public String getTableName()
	{
		return "report_session";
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
	public ReportSessionPLPk insert(ReportSessionPL dto) throws ReportSessionPLDaoException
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
			if (dto.isStatusModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("status");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isReasonModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("reason");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isStartTimeModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("start_time");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isEndTimeModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("end_time");
				values.append(values.length() > 0 ? ", " : "").append("?");
			}
			if (dto.isSessionTypeModified()) {
				columns.append(columns.length() > 0 ? ", " : "").append("session_type");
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
			if (dto.isStatusModified()) {
				stmt.setInt(index++, dto.getStatus());
			}
			if (dto.isReasonModified()) {
				if (dto.isReasonNull()) { stmt.setNull(index++, java.sql.Types.INTEGER); } else { stmt.setInt(index++, dto.getReason()); }
			}
			if (dto.isStartTimeModified()) {
				if (dto.isStartTimeNull()) { stmt.setNull(index++, java.sql.Types.BIGINT); } else { stmt.setLong(index++, dto.getStartTime()); }
			}
			if (dto.isEndTimeModified()) {
				if (dto.isEndTimeNull()) { stmt.setNull(index++, java.sql.Types.BIGINT); } else { stmt.setLong(index++, dto.getEndTime()); }
			}
			if (dto.isSessionTypeModified()) {
				stmt.setInt(index++, dto.getSessionType());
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
			throw new ReportSessionPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new ReportSessionPLDaoException("Exception: " + e.getMessage(), e);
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
	public void update(ReportSessionPLPk pk, ReportSessionPL dto) throws ReportSessionPLDaoException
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
			if (dto.isStatusModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("status = ?");
			}
			if (dto.isReasonModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("reason = ?");
			}
			if (dto.isStartTimeModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("start_time = ?");
			}
			if (dto.isEndTimeModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("end_time = ?");
			}
			if (dto.isSessionTypeModified()) {
				sql.append(sql.length() > 0 ? ", " : "").append("session_type = ?");
			}
			if (sql.length() == 0) {
				return;
			}
			stmt = conn.prepareStatement("UPDATE " + getTableName() + " SET " + sql + " WHERE id = ?");
			int index = 1;
			if (dto.isIdModified()) {
				stmt.setLong(index++, dto.getId());
			}
			if (dto.isStatusModified()) {
				stmt.setInt(index++, dto.getStatus());
			}
			if (dto.isReasonModified()) {
				if (dto.isReasonNull()) { stmt.setNull(index++, java.sql.Types.INTEGER); } else { stmt.setInt(index++, dto.getReason()); }
			}
			if (dto.isStartTimeModified()) {
				if (dto.isStartTimeNull()) { stmt.setNull(index++, java.sql.Types.BIGINT); } else { stmt.setLong(index++, dto.getStartTime()); }
			}
			if (dto.isEndTimeModified()) {
				if (dto.isEndTimeNull()) { stmt.setNull(index++, java.sql.Types.BIGINT); } else { stmt.setLong(index++, dto.getEndTime()); }
			}
			if (dto.isSessionTypeModified()) {
				stmt.setInt(index++, dto.getSessionType());
			}
			stmt.setLong(index++, pk.getId());
			stmt.executeUpdate();
		}
		catch (SQLException e) {
			throw new ReportSessionPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new ReportSessionPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public void delete(ReportSessionPLPk pk) throws ReportSessionPLDaoException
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
			throw new ReportSessionPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new ReportSessionPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public ReportSessionPL findByPrimaryKey(ReportSessionPLPk pk) throws ReportSessionPLDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public ReportSessionPL findByPrimaryKey(long id) throws ReportSessionPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id = ?", new Object[] { new Long(id) }));
	}

	public ReportSessionPL[] findAll() throws ReportSessionPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY id", null);
	}

	public ReportSessionPL[] findBySessionType(int sessiontype) throws ReportSessionPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE session_type = ? ORDER BY id DESC", new Object[] { new Integer(sessiontype) });
	}

	public ReportSessionPL findLastBySessionType(int sessiontype) throws ReportSessionPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE session_type = ? ORDER BY id DESC", new Object[] { new Integer(sessiontype) }));
	}

	public ReportSessionPL findLastByStatusAndSessionType(int status, int sessiontype) throws ReportSessionPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE status = ? AND session_type = ? ORDER BY id DESC", new Object[] { new Integer(status), new Integer(sessiontype) }));
	}

	public ReportSessionPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws ReportSessionPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	public ReportSessionPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws ReportSessionPLDaoException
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
			throw new ReportSessionPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new ReportSessionPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	protected ReportSessionPL[] fetchMultiResults(ResultSet rs) throws SQLException
	{
		final List<ReportSessionPL> resultList = new ArrayList<ReportSessionPL>();
		while (rs.next()) {
			final ReportSessionPL dto = new ReportSessionPL();
			populateDto(dto, rs);
			resultList.add(dto);
		}
		return resultList.toArray(new ReportSessionPL[resultList.size()]);
	}

	/**
	 * Populates a dto bean with the current record of a result set selected with SQL_SELECT.
	 */
	protected void populateDto(ReportSessionPL dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setStatus(rs.getInt(2));
		dto.setReason(rs.getInt(3));
		dto.setReasonNull(rs.wasNull());
		dto.setStartTime(rs.getLong(4));
		dto.setStartTimeNull(rs.wasNull());
		dto.setEndTime(rs.getLong(5));
		dto.setEndTimeNull(rs.wasNull());
		dto.setSessionType(rs.getInt(6));
		reset(dto);
	}

	/**
	 * Clears the modified flags of a dto just read.
	 */
	protected void reset(ReportSessionPL dto)
	{
		dto.setIdModified(false);
		dto.setStatusModified(false);
		dto.setReasonModified(false);
		dto.setStartTimeModified(false);
		dto.setEndTimeModified(false);
		dto.setSessionTypeModified(false);
	}

	private static ReportSessionPL first(ReportSessionPL[] ret)
	{
		return ret.length == 0 ? null : ret[0];
	}
}
