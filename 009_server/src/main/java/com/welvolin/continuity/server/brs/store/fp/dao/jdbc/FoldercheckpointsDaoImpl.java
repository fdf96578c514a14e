package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.FoldercheckpointsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.Foldercheckpoints;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.FoldercheckpointsPk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.FoldercheckpointsDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * JDBC access to FOLDERCHECKPOINTS. Each call runs on the caller's connection if one was given, otherwise on a
 * ResourceManager connection closed when the call ends.
 */
public class FoldercheckpointsDaoImpl extends AbstractDataAccessObject implements FoldercheckpointsDao
{
	protected Connection userConn;

	public FoldercheckpointsDaoImpl()
	{
	}

	public FoldercheckpointsDaoImpl(final Connection userConn)
	{
		this.userConn = userConn;
	}

	public String getTableName()
	{
		return "FOLDERCHECKPOINTS";
	}

	protected final String SQL_SELECT = "SELECT ID, CHECKPOINTID, FOLDER, DELETED, FLAG FROM " + getTableName();

	protected final String SQL_INSERT = "INSERT INTO " + getTableName() + " ( CHECKPOINTID, FOLDER, DELETED, FLAG ) VALUES ( ?, ?, ?, ? )";

	protected final String SQL_UPDATE = "UPDATE " + getTableName() + " SET CHECKPOINTID = ?, FOLDER = ?, DELETED = ?, FLAG = ? WHERE ID = ?";

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE ID = ?";

	public FoldercheckpointsPk insert(Foldercheckpoints dto) throws FoldercheckpointsDaoException
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(SQL_INSERT, Statement.RETURN_GENERATED_KEYS);
			bind(stmt, new Object[] {dto.getCheckpointid(), dto.getFolder(), dto.getDeleted(), dto.getFlag()});
			stmt.executeUpdate();
			rs = stmt.getGeneratedKeys();
			if (rs != null && rs.next())
				dto.setId(rs.getLong(1));
			return dto.createPk();
		}
		catch (Exception _e)
		{
			throw new FoldercheckpointsDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	public void update(FoldercheckpointsPk pk, Foldercheckpoints dto) throws FoldercheckpointsDaoException
	{
		execute(SQL_UPDATE, new Object[] {dto.getCheckpointid(), dto.getFolder(), dto.getDeleted(), dto.getFlag(), pk.getId()});
	}

	public void delete(FoldercheckpointsPk pk) throws FoldercheckpointsDaoException
	{
		execute(SQL_DELETE, new Object[] {pk.getId()});
	}

	public Foldercheckpoints findByPrimaryKey(FoldercheckpointsPk pk) throws FoldercheckpointsDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public Foldercheckpoints findByPrimaryKey(long id) throws FoldercheckpointsDaoException
	{
		Foldercheckpoints ret[] = findByDynamicSelect(SQL_SELECT + " WHERE ID = ?", new Object[] {id});
		return ret.length == 0 ? null : ret[0];
	}

	public Foldercheckpoints[] findAll() throws FoldercheckpointsDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY ID", null);
	}

	public Foldercheckpoints[] findWhereIdEquals(int id) throws FoldercheckpointsDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE ID = ? ORDER BY ID", new Object[] {id});
	}

	public Foldercheckpoints[] findWhereCheckpointidEquals(int checkpointId) throws FoldercheckpointsDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE CHECKPOINTID = ? ORDER BY CHECKPOINTID", new Object[] {checkpointId});
	}

	public Foldercheckpoints[] findWhereFolderEquals(int folder) throws FoldercheckpointsDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE FOLDER = ? ORDER BY FOLDER", new Object[] {folder});
	}

	public Foldercheckpoints findByCheckpointAndFolder(long checkPointId, long folderID) throws FoldercheckpointsDaoException
	{
		Foldercheckpoints ret[] = findByDynamicSelect(SQL_SELECT + " WHERE CHECKPOINTID = ? AND FOLDER = ?", new Object[] {checkPointId, folderID});
		return ret.length == 0 ? null : ret[0];
	}

	public Foldercheckpoints[] findByDynamicWhere(String sql, Object[] sqlParams) throws FoldercheckpointsDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	public Foldercheckpoints[] findByDynamicSelect(String sql, Object[] sqlParams) throws FoldercheckpointsDaoException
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
			List<Foldercheckpoints> resultList = new ArrayList<Foldercheckpoints>();
			while (rs.next())
			{
				Foldercheckpoints dto = new Foldercheckpoints();
				populateDto(dto, rs);
				resultList.add(dto);
			}
			return resultList.toArray(new Foldercheckpoints[resultList.size()]);
		}
		catch (Exception _e)
		{
			throw new FoldercheckpointsDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	private void execute(String sql, Object[] sqlParams) throws FoldercheckpointsDaoException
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
			throw new FoldercheckpointsDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	protected void populateDto(Foldercheckpoints dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setCheckpointid(rs.getLong(2));
		dto.setFolder(rs.getLong(3));
		dto.setDeleted(rs.getString(4));
		dto.setFlag(rs.getString(5));
	}
}
