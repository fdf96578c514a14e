package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.FoldercheckpointsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.Foldercheckpoints;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.FoldercheckpointsPk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.FoldercheckpointsDaoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC access to FOLDERCHECKPOINTS, on the connection as AbstractTableDaoImpl tells.
 */
public class FoldercheckpointsDaoImpl extends AbstractTableDaoImpl<Foldercheckpoints, FoldercheckpointsDaoException> implements FoldercheckpointsDao
{
	public FoldercheckpointsDaoImpl()
	{
		super(null);
	}

	public FoldercheckpointsDaoImpl(final Connection userConn)
	{
		super(userConn);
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
		execute(SQL_INSERT, new Object[] {dto.getCheckpointid(), dto.getFolder(), dto.getDeleted(), dto.getFlag()}, dto);
		return dto.createPk();
	}

	public void update(FoldercheckpointsPk pk, Foldercheckpoints dto) throws FoldercheckpointsDaoException
	{
		execute(SQL_UPDATE, new Object[] {dto.getCheckpointid(), dto.getFolder(), dto.getDeleted(), dto.getFlag(), pk.getId()}, null);
	}

	public void delete(FoldercheckpointsPk pk) throws FoldercheckpointsDaoException
	{
		execute(SQL_DELETE, new Object[] {pk.getId()}, null);
	}

	public Foldercheckpoints findByPrimaryKey(FoldercheckpointsPk pk) throws FoldercheckpointsDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public Foldercheckpoints findByPrimaryKey(long id) throws FoldercheckpointsDaoException
	{
		return findFirst(SQL_SELECT + " WHERE ID = ?", new Object[] {id});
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
		return findFirst(SQL_SELECT + " WHERE CHECKPOINTID = ? AND FOLDER = ?", new Object[] {checkPointId, folderID});
	}

	public Foldercheckpoints[] findByDynamicWhere(String sql, Object[] sqlParams) throws FoldercheckpointsDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	protected Foldercheckpoints newDto()
	{
		return new Foldercheckpoints();
	}

	protected Foldercheckpoints[] newArray(int size)
	{
		return new Foldercheckpoints[size];
	}

	protected FoldercheckpointsDaoException newException(String message, Exception cause)
	{
		return new FoldercheckpointsDaoException(message, cause);
	}

	protected void setGeneratedId(Foldercheckpoints dto, ResultSet keys) throws SQLException
	{
		dto.setId(keys.getLong(1));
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
