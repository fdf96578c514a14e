package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.CheckpointsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.Checkpoints;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.CheckpointsPk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.CheckpointsDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * JDBC access to CHECKPOINTS. Each call runs on the caller's connection if one was given, otherwise on a
 * ResourceManager connection closed when the call ends.
 */
public class CheckpointsDaoImpl extends AbstractDataAccessObject implements CheckpointsDao
{
	protected Connection userConn;

	public CheckpointsDaoImpl()
	{
	}

	public CheckpointsDaoImpl(final Connection userConn)
	{
		this.userConn = userConn;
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
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(SQL_INSERT, Statement.RETURN_GENERATED_KEYS);
			bind(stmt, new Object[] {dto.getCheckpointid(), dto.getFile(), dto.getVersion()});
			stmt.executeUpdate();
			rs = stmt.getGeneratedKeys();
			if (rs != null && rs.next())
				dto.setId(rs.getInt(1));
			return dto.createPk();
		}
		catch (Exception _e)
		{
			throw new CheckpointsDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	public void update(CheckpointsPk pk, Checkpoints dto) throws CheckpointsDaoException
	{
		execute(SQL_UPDATE, new Object[] {dto.getCheckpointid(), dto.getFile(), dto.getVersion(), pk.getId()});
	}

	public void delete(CheckpointsPk pk) throws CheckpointsDaoException
	{
		execute(SQL_DELETE, new Object[] {pk.getId()});
	}

	public Checkpoints findByPrimaryKey(CheckpointsPk pk) throws CheckpointsDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public Checkpoints findByPrimaryKey(int id) throws CheckpointsDaoException
	{
		Checkpoints ret[] = findByDynamicSelect(SQL_SELECT + " WHERE ID = ?", new Object[] {id});
		return ret.length == 0 ? null : ret[0];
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

	public Checkpoints[] findByDynamicSelect(String sql, Object[] sqlParams) throws CheckpointsDaoException
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(sql);
			bind(stmt, sqlParams);
			rs = stmt.executeQuery();
			List<Checkpoints> resultList = new ArrayList<Checkpoints>();
			while (rs.next())
			{
				Checkpoints dto = new Checkpoints();
				populateDto(dto, rs);
				resultList.add(dto);
			}
			return resultList.toArray(new Checkpoints[resultList.size()]);
		}
		catch (Exception _e)
		{
			throw new CheckpointsDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	private void execute(String sql, Object[] sqlParams) throws CheckpointsDaoException
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		try
		{
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(sql);
			bind(stmt, sqlParams);
			stmt.executeUpdate();
		}
		catch (Exception _e)
		{
			throw new CheckpointsDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	protected void populateDto(Checkpoints dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getInt(1));
		dto.setCheckpointid(rs.getInt(2));
		dto.setFile(rs.getInt(3));
		dto.setVersion(rs.getInt(4));
	}
}
