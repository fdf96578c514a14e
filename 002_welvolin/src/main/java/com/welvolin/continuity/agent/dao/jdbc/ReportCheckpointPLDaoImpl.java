package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.ReportCheckpointPLDao;
import com.welvolin.continuity.agent.dao.dto.ReportCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.ReportCheckpointPLPk;
import com.welvolin.continuity.agent.dao.exceptions.ReportCheckpointPLDaoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class implements the DAO interface ReportCheckpointPLDao over the table report_checkpoint.
 */
public class ReportCheckpointPLDaoImpl extends AbstractPLDaoImpl<ReportCheckpointPL, ReportCheckpointPLDaoException> implements ReportCheckpointPLDao
{
	protected final String SQL_SELECT = "SELECT id, id_session, timestamp FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	public ReportCheckpointPLDaoImpl()
	{
		super(null);
	}

	public ReportCheckpointPLDaoImpl(final Connection conn)
	{
		super(conn);
	}

	public String getTableName()
	{
		return "report_checkpoint";
	}

	public ReportCheckpointPLPk insert(ReportCheckpointPL dto) throws ReportCheckpointPLDaoException
	{
		insertRow(dto);
		return dto.createPk();
	}

	public void update(ReportCheckpointPLPk pk, ReportCheckpointPL dto) throws ReportCheckpointPLDaoException
	{
		updateRow(pk.getId(), dto);
	}

	public void delete(ReportCheckpointPLPk pk) throws ReportCheckpointPLDaoException
	{
		deleteRow(SQL_DELETE, pk.getId());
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

	protected ReportCheckpointPL newDto()
	{
		return new ReportCheckpointPL();
	}

	protected ReportCheckpointPL[] newArray(int size)
	{
		return new ReportCheckpointPL[size];
	}

	protected void modifiedColumns(ReportCheckpointPL dto, Columns columns)
	{
		columns.add("id", dto.isIdModified(), dto.getId());
		columns.add("id_session", dto.isIdSessionModified(), dto.getIdSession());
		columns.add("timestamp", dto.isTimestampModified(), dto.getTimestamp());
	}

	protected void setId(ReportCheckpointPL dto, long id)
	{
		dto.setId(id);
	}

	protected ReportCheckpointPLDaoException newException(String message, Exception cause)
	{
		return new ReportCheckpointPLDaoException(message, cause);
	}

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
}
