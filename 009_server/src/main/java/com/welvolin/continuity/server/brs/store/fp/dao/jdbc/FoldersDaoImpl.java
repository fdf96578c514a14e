package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.FoldersDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.Folders;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.FoldersPk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.FoldersDaoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC access to FOLDERS, on the connection as AbstractTableDaoImpl tells.
 */
public class FoldersDaoImpl extends AbstractTableDaoImpl<Folders, FoldersDaoException> implements FoldersDao
{
	public FoldersDaoImpl()
	{
		super(null);
	}

	public FoldersDaoImpl(final Connection userConn)
	{
		super(userConn);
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
		execute(SQL_INSERT, new Object[] {dto.getPath(), dto.getLevel()}, dto);
		return dto.createPk();
	}

	public void update(FoldersPk pk, Folders dto) throws FoldersDaoException
	{
		execute(SQL_UPDATE, new Object[] {dto.getPath(), dto.getLevel(), pk.getId()}, null);
	}

	public void delete(FoldersPk pk) throws FoldersDaoException
	{
		execute(SQL_DELETE, new Object[] {pk.getId()}, null);
	}

	public Folders findByPrimaryKey(FoldersPk pk) throws FoldersDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public Folders findByPrimaryKey(long id) throws FoldersDaoException
	{
		return findFirst(SQL_SELECT + " WHERE ID = ?", new Object[] {id});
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
		return findFirst(SQL_SELECT + " WHERE PATH = ?", new Object[] {path});
	}

	public Folders[] findWhereLevelEquals(short level) throws FoldersDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE LEVEL = ? ORDER BY LEVEL", new Object[] {level});
	}

	public Folders[] findByDynamicWhere(String sql, Object[] sqlParams) throws FoldersDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	protected Folders newDto()
	{
		return new Folders();
	}

	protected Folders[] newArray(int size)
	{
		return new Folders[size];
	}

	protected FoldersDaoException newException(String message, Exception cause)
	{
		return new FoldersDaoException(message, cause);
	}

	protected void setGeneratedId(Folders dto, ResultSet keys) throws SQLException
	{
		dto.setId(keys.getLong(1));
	}

	protected void populateDto(Folders dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setPath(rs.getString(2));
		dto.setLevel(rs.getInt(3));
	}
}
