package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.FilesDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.Files;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.FilesPk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.FilesDaoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC access to FILES, on the connection as AbstractTableDaoImpl tells.
 */
public class FilesDaoImpl extends AbstractTableDaoImpl<Files, FilesDaoException> implements FilesDao
{
	public FilesDaoImpl()
	{
		super(null);
	}

	public FilesDaoImpl(final Connection userConn)
	{
		super(userConn);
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
		execute(SQL_INSERT, new Object[] {dto.getFolder(), dto.getName()}, dto);
		return dto.createPk();
	}

	public void update(FilesPk pk, Files dto) throws FilesDaoException
	{
		execute(SQL_UPDATE, new Object[] {dto.getFolder(), dto.getName(), pk.getId()}, null);
	}

	public void delete(FilesPk pk) throws FilesDaoException
	{
		execute(SQL_DELETE, new Object[] {pk.getId()}, null);
	}

	public Files findByPrimaryKey(FilesPk pk) throws FilesDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public Files findByPrimaryKey(int id) throws FilesDaoException
	{
		return findFirst(SQL_SELECT + " WHERE ID = ?", new Object[] {id});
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
		return findFirst(SQL_SELECT + " WHERE FOLDER = ? AND NAME = ?", new Object[] {folderID, filename});
	}

	public Files[] findByDynamicWhere(String sql, Object[] sqlParams) throws FilesDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	protected Files newDto()
	{
		return new Files();
	}

	protected Files[] newArray(int size)
	{
		return new Files[size];
	}

	protected FilesDaoException newException(String message, Exception cause)
	{
		return new FilesDaoException(message, cause);
	}

	protected void setGeneratedId(Files dto, ResultSet keys) throws SQLException
	{
		dto.setId(keys.getInt(1));
	}

	protected void populateDto(Files dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getInt(1));
		dto.setFolder(rs.getLong(2));
		dto.setName(rs.getString(3));
	}
}
