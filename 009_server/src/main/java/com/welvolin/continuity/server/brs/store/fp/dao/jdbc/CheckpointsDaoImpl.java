package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.CheckpointsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.Checkpoints;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.CheckpointsPk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.CheckpointsDaoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC access to CHECKPOINTS, on the connection as AbstractTableDaoImpl tells.
 */
public class CheckpointsDaoImpl extends AbstractTableDaoImpl<Checkpoints, CheckpointsDaoException> implements CheckpointsDao
{
	public CheckpointsDaoImpl()
	{
		super(null);
	}

	public CheckpointsDaoImpl(final Connection userConn)
	{
		super(userConn);
	}

	public String getTableName()
	{
		return "CHECKPOINTS";
	}

	protected final String SQL_SELECT = "SELECT ID, CHECKPOINTID, FILE, VERSION FROM " + getTableName();

	protected final String SQL_INSERT = "INSERT INTO " + getTableName() + " ( CHECKPOINTID, FILE, VERSION ) VALUES ( ?, ?, ? )";

	protected final String SQL_UPDATE = "UPDATE " + getTableName() + " SET CHECKPOINTID = ?, FILE = ?, VERSION = ? WHERE ID = ?";

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE ID = ?";

	public CheckpointsPk insert(Checkpoints dto) throws CheckpointsDaoException
	{
		execute(SQL_INSERT, new Object[] {dto.getCheckpointid(), dto.getFile(), dto.getVersion()}, dto);
		return dto.createPk();
	}

	public void update(CheckpointsPk pk, Checkpoints dto) throws CheckpointsDaoException
	{
		execute(SQL_UPDATE, new Object[] {dto.getCheckpointid(), dto.getFile(), dto.getVersion(), pk.getId()}, null);
	}

	public void delete(CheckpointsPk pk) throws CheckpointsDaoException
	{
		execute(SQL_DELETE, new Object[] {pk.getId()}, null);
	}

	public Checkpoints findByPrimaryKey(CheckpointsPk pk) throws CheckpointsDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public Checkpoints findByPrimaryKey(int id) throws CheckpointsDaoException
	{
		return findFirst(SQL_SELECT + " WHERE ID = ?", new Object[] {id});
	}

	public Checkpoints[] findAll() throws CheckpointsDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY ID", null);
	}

	public Checkpoints[] findWhereIdEquals(int id) throws CheckpointsDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE ID = ? ORDER BY ID", new Object[] {id});
	}

	public Checkpoints[] findWhereCheckpointidEquals(int checkpointId) throws CheckpointsDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE CHECKPOINTID = ? ORDER BY CHECKPOINTID", new Object[] {checkpointId});
	}

	public Checkpoints[] findWhereFileEquals(int file) throws CheckpointsDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE FILE = ? ORDER BY FILE", new Object[] {file});
	}

	public Checkpoints[] findWhereVersionEquals(int version) throws CheckpointsDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE VERSION = ? ORDER BY VERSION", new Object[] {version});
	}

	public Checkpoints[] findByDynamicWhere(String sql, Object[] sqlParams) throws CheckpointsDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	protected Checkpoints newDto()
	{
		return new Checkpoints();
	}

	protected Checkpoints[] newArray(int size)
	{
		return new Checkpoints[size];
	}

	protected CheckpointsDaoException newException(String message, Exception cause)
	{
		return new CheckpointsDaoException(message, cause);
	}

	protected void setGeneratedId(Checkpoints dto, ResultSet keys) throws SQLException
	{
		dto.setId(keys.getInt(1));
	}

	protected void populateDto(Checkpoints dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getInt(1));
		dto.setCheckpointid(rs.getInt(2));
		dto.setFile(rs.getInt(3));
		dto.setVersion(rs.getInt(4));
	}
}
