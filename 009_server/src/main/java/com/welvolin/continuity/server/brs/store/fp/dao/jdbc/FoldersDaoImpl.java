package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.FoldersDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.Folders;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.FoldersPk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.FoldersDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * JDBC access to FOLDERS. Each call runs on the caller's connection if one was given, otherwise on a
 * ResourceManager connection closed when the call ends.
 */
public class FoldersDaoImpl extends AbstractDataAccessObject implements FoldersDao
{
	protected Connection userConn;

	public FoldersDaoImpl()
	{
	}

	public FoldersDaoImpl(final Connection userConn)
	{
		this.userConn = userConn;
	}

	public String getTableName()
	{
		return "FOLDERS";
	}

	protected final String SQL_SELECT = "SELECT ID, PATH, LEVEL FROM " + getTableName();

	protected final String SQL_INSERT = "INSERT INTO " + getTableName() + " ( PATH, LEVEL ) VALUES ( ?, ? )";

	protected final String SQL_UPDATE = "UPDATE " + getTableName() + " SET PATH = ?, LEVEL = ? WHERE ID = ?";

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE ID = ?";

	public FoldersPk insert(Folders dto) throws FoldersDaoException
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(SQL_INSERT, Statement.RETURN_GENERATED_KEYS);
			bind(stmt, new Object[] {dto.getPath(), dto.getLevel()});
			stmt.executeUpdate();
			rs = stmt.getGeneratedKeys();
			if (rs != null && rs.next())
				dto.setId(rs.getLong(1));
			return dto.createPk();
		}
		catch (Exception _e)
		{
			throw new FoldersDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	public void update(FoldersPk pk, Folders dto) throws FoldersDaoException
	{
		execute(SQL_UPDATE, new Object[] {dto.getPath(), dto.getLevel(), pk.getId()});
	}

	public void delete(FoldersPk pk) throws FoldersDaoException
	{
		execute(SQL_DELETE, new Object[] {pk.getId()});
	}

	public Folders findByPrimaryKey(FoldersPk pk) throws FoldersDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public Folders findByPrimaryKey(long id) throws FoldersDaoException
	{
		Folders ret[] = findByDynamicSelect(SQL_SELECT + " WHERE ID = ?", new Object[] {id});
		return ret.length == 0 ? null : ret[0];
	}

	public Folders[] findAll() throws FoldersDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY ID", null);
	}

	public Folders[] findWhereIdEquals(int id) throws FoldersDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE ID = ? ORDER BY ID", new Object[] {id});
	}

	public Folders findWherePathEquals(String path) throws FoldersDaoException
	{
		Folders ret[] = findByDynamicSelect(SQL_SELECT + " WHERE PATH = ?", new Object[] {path});
		return ret.length == 0 ? null : ret[0];
	}

	public Folders[] findWhereLevelEquals(short level) throws FoldersDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE LEVEL = ? ORDER BY LEVEL", new Object[] {level});
	}

	public Folders[] findByDynamicWhere(String sql, Object[] sqlParams) throws FoldersDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	public Folders[] findByDynamicSelect(String sql, Object[] sqlParams) throws FoldersDaoException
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
			List<Folders> resultList = new ArrayList<Folders>();
			while (rs.next())
			{
				Folders dto = new Folders();
				populateDto(dto, rs);
				resultList.add(dto);
			}
			return resultList.toArray(new Folders[resultList.size()]);
		}
		catch (Exception _e)
		{
			throw new FoldersDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	private void execute(String sql, Object[] sqlParams) throws FoldersDaoException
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
			throw new FoldersDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	protected void populateDto(Folders dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setPath(rs.getString(2));
		dto.setLevel(rs.getInt(3));
	}
}
