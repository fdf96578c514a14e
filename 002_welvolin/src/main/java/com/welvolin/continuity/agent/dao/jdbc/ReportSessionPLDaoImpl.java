package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.ReportSessionPLDao;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPL;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.ReportSessionPLDaoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class implements the DAO interface ReportSessionPLDao over the table report_session.
 */
public class ReportSessionPLDaoImpl extends AbstractPLDaoImpl<ReportSessionPL, ReportSessionPLDaoException> implements ReportSessionPLDao
{
	protected final String SQL_SELECT = "SELECT id, status, reason, start_time, end_time, session_type FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	public ReportSessionPLDaoImpl()
	{
		super(null);
	}

	public ReportSessionPLDaoImpl(final Connection conn)
	{
		super(conn);
	}

	public String getTableName()
	{
		return "report_session";
	}

	public ReportSessionPLPk insert(ReportSessionPL dto) throws ReportSessionPLDaoException
	{
		insertRow(dto);
		return dto.createPk();
	}

	public void update(ReportSessionPLPk pk, ReportSessionPL dto) throws ReportSessionPLDaoException
	{
		updateRow(pk.getId(), dto);
	}

	public void delete(ReportSessionPLPk pk) throws ReportSessionPLDaoException
	{
		deleteRow(SQL_DELETE, pk.getId());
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

	protected ReportSessionPL newDto()
	{
		return new ReportSessionPL();
	}

	protected ReportSessionPL[] newArray(int size)
	{
		return new ReportSessionPL[size];
	}

	protected void modifiedColumns(ReportSessionPL dto, Columns columns)
	{
		columns.add("id", dto.isIdModified(), dto.getId());
		columns.add("status", dto.isStatusModified(), dto.getStatus());
		columns.add("reason", dto.isReasonModified(), dto.isReasonNull(), dto.getReason());
		columns.add("start_time", dto.isStartTimeModified(), dto.isStartTimeNull(), dto.getStartTime());
		columns.add("end_time", dto.isEndTimeModified(), dto.isEndTimeNull(), dto.getEndTime());
		columns.add("session_type", dto.isSessionTypeModified(), dto.getSessionType());
	}

	protected void setId(ReportSessionPL dto, long id)
	{
		dto.setId(id);
	}

	protected ReportSessionPLDaoException newException(String message, Exception cause)
	{
		return new ReportSessionPLDaoException(message, cause);
	}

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
}
