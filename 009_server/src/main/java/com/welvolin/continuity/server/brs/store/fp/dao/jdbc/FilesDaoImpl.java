package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.FilesDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.Files;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.FilesPk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.FilesDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * JDBC access to FILES. Each call runs on the caller's connection if one was given, otherwise on a
 * ResourceManager connection closed when the call ends.
 */
public class FilesDaoImpl extends AbstractDataAccessObject implements FilesDao
{
	protected Connection userConn;

	public FilesDaoImpl()
	{
	}

	public FilesDaoImpl(final Connection userConn)
	{
		this.userConn = userConn;
	}

	public String getTableName()
	{
		return "FILES";
	}

	protected final String SQL_SELECT = "SELECT ID, FOLDER, NAME FROM " + getTableName();

	protected final String SQL_INSERT = "INSERT INTO " + getTableName() + " ( FOLDER, NAME ) VALUES ( ?, ? )";

	protected final String SQL_UPDATE = "UPDATE " + getTableName() + " SET FOLDER = ?, NAME = ? WHERE ID = ?";

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE ID = ?";

	public FilesPk insert(Files dto) throws FilesDaoException
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(SQL_INSERT, Statement.RETURN_GENERATED_KEYS);
			bind(stmt, new Object[] {dto.getFolder(), dto.getName()});
			stmt.executeUpdate();
			rs = stmt.getGeneratedKeys();
			if (rs != null && rs.next())
				dto.setId(rs.getInt(1));
			return dto.createPk();
		}
		catch (Exception _e)
		{
			throw new FilesDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	public void update(FilesPk pk, Files dto) throws FilesDaoException
	{
		execute(SQL_UPDATE, new Object[] {dto.getFolder(), dto.getName(), pk.getId()});
	}

	public void delete(FilesPk pk) throws FilesDaoException
	{
		execute(SQL_DELETE, new Object[] {pk.getId()});
	}

	public Files findByPrimaryKey(FilesPk pk) throws FilesDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public Files findByPrimaryKey(int id) throws FilesDaoException
	{
		Files ret[] = findByDynamicSelect(SQL_SELECT + " WHERE ID = ?", new Object[] {id});
		return ret.length == 0 ? null : ret[0];
	}

	public Files[] findAll() throws FilesDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY ID", null);
	}

	public Files[] findWhereIdEquals(int id) throws FilesDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE ID = ? ORDER BY ID", new Object[] {id});
	}

	public Files[] findWherePathEquals(int path) throws FilesDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE FOLDER = ? ORDER BY FOLDER", new Object[] {path});
	}

	public Files[] findWhereNameEquals(String name) throws FilesDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE NAME = ? ORDER BY NAME", new Object[] {name});
	}

	public Files[] findWhereFolderEquals(int folder) throws FilesDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE FOLDER = ? ORDER BY FOLDER", new Object[] {folder});
	}

	public Files findByFolderAndName(long folderID, String filename) throws FilesDaoException
	{
		Files ret[] = findByDynamicSelect(SQL_SELECT + " WHERE FOLDER = ? AND NAME = ?", new Object[] {folderID, filename});
		return ret.length == 0 ? null : ret[0];
	}

	public Files[] findByDynamicWhere(String sql, Object[] sqlParams) throws FilesDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	public Files[] findByDynamicSelect(String sql, Object[] sqlParams) throws FilesDaoException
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
			List<Files> resultList = new ArrayList<Files>();
			while (rs.next())
			{
				Files dto = new Files();
				populateDto(dto, rs);
				resultList.add(dto);
			}
			return resultList.toArray(new Files[resultList.size()]);
		}
		catch (Exception _e)
		{
			throw new FilesDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	private void execute(String sql, Object[] sqlParams) throws FilesDaoException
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
			throw new FilesDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	protected void populateDto(Files dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getInt(1));
		dto.setFolder(rs.getLong(2));
		dto.setName(rs.getString(3));
	}
}
