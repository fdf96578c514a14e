package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.CheckpointPLDao;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.dao.dto.CheckpointPLPk;
import com.welvolin.continuity.agent.dao.exceptions.CheckpointPLDaoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class implements the DAO interface CheckpointPLDao over the table checkpoint.
 */
public class CheckpointPLDaoImpl extends AbstractPLDaoImpl<CheckpointPL, CheckpointPLDaoException> implements CheckpointPLDao
{
	protected final String SQL_SELECT = "SELECT id, timestamp, state FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	public CheckpointPLDaoImpl()
	{
		super(null);
	}

	public CheckpointPLDaoImpl(final Connection conn)
	{
		super(conn);
	}

	public String getTableName()
	{
		return "checkpoint";
	}

	public CheckpointPLPk insert(CheckpointPL dto) throws CheckpointPLDaoException
	{
		insertRow(dto);
		return dto.createPk();
	}

	public void update(CheckpointPLPk pk, CheckpointPL dto) throws CheckpointPLDaoException
	{
		updateRow(pk.getId(), dto);
	}

	public void delete(CheckpointPLPk pk) throws CheckpointPLDaoException
	{
		deleteRow(SQL_DELETE, pk.getId());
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
		// a checkpoint still processing (its files streamed, or a partial batch) awaits transfer too
		return first(findByDynamicSelect(SQL_SELECT + " WHERE state IN (?, ?) ORDER BY id DESC", new Object[] { new Integer(com.welvolin.continuity.agent.brs.util.CheckpointState.PROCESSING.getId()), new Integer(com.welvolin.continuity.agent.brs.util.CheckpointState.PROCESSED.getId()) }));
	}

	public CheckpointPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws CheckpointPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	protected CheckpointPL newDto()
	{
		return new CheckpointPL();
	}

	protected CheckpointPL[] newArray(int size)
	{
		return new CheckpointPL[size];
	}

	protected void modifiedColumns(CheckpointPL dto, Columns columns)
	{
		columns.add("id", dto.isIdModified(), dto.getId());
		columns.add("timestamp", dto.isTimestampModified(), dto.getTimestamp());
		columns.add("state", dto.isStateModified(), dto.getState());
	}

	protected void setId(CheckpointPL dto, long id)
	{
		dto.setId(id);
	}

	protected CheckpointPLDaoException newException(String message, Exception cause)
	{
		return new CheckpointPLDaoException(message, cause);
	}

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
}
