package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.PathPLDao;
import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.continuity.agent.dao.dto.PathPLPk;
import com.welvolin.continuity.agent.dao.exceptions.PathPLDaoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class implements the DAO interface PathPLDao over the table path.
 */
public class PathPLDaoImpl extends AbstractPLDaoImpl<PathPL, PathPLDaoException> implements PathPLDao
{
	protected final String SQL_SELECT = "SELECT id, path, last_modified, selected, type, deleted FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	public PathPLDaoImpl()
	{
		super(null);
	}

	public PathPLDaoImpl(final Connection conn)
	{
		super(conn);
	}

	public String getTableName()
	{
		return "path";
	}

	public PathPLPk insert(PathPL dto) throws PathPLDaoException
	{
		insertRow(dto);
		return dto.createPk();
	}

	public void update(PathPLPk pk, PathPL dto) throws PathPLDaoException
	{
		updateRow(pk.getId(), dto);
	}

	public void delete(PathPLPk pk) throws PathPLDaoException
	{
		deleteRow(SQL_DELETE, pk.getId());
	}

	public PathPL findByPrimaryKey(PathPLPk pk) throws PathPLDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public PathPL findByPrimaryKey(long id) throws PathPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id = ?", new Object[] { new Long(id) }));
	}

	public PathPL[] findAll() throws PathPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY id", null);
	}

	public PathPL findWherePath(String filesystem) throws PathPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE path = ?", new Object[] { filesystem }));
	}

	public PathPL[] findWhereType(int pathType) throws PathPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE type = ? ORDER BY id", new Object[] { new Integer(pathType) });
	}

	public PathPL[] findWhereSelected(boolean selected) throws PathPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE selected = ? ORDER BY id", new Object[] { Boolean.valueOf(selected) });
	}

	public PathPL findWherePathAndDeleted(String filesystem, boolean deleted) throws PathPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE path = ? AND deleted = ?", new Object[] { filesystem, Boolean.valueOf(deleted) }));
	}

	public PathPL[] findWhereSelectedAndDeleted(boolean selected, boolean deleted) throws PathPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE selected = ? AND deleted = ? ORDER BY id", new Object[] { Boolean.valueOf(selected), Boolean.valueOf(deleted) });
	}

	public PathPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws PathPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	protected PathPL newDto()
	{
		return new PathPL();
	}

	protected PathPL[] newArray(int size)
	{
		return new PathPL[size];
	}

	protected void modifiedColumns(PathPL dto, Columns columns)
	{
		columns.add("id", dto.isIdModified(), dto.getId());
		columns.add("path", dto.isPathModified(), dto.getPath());
		columns.add("last_modified", dto.isLastModifiedModified(), dto.getLastModified());
		columns.add("selected", dto.isSelectedModified(), dto.isSelected());
		columns.add("type", dto.isTypeModified(), dto.getType());
		columns.add("deleted", dto.isDeletedModified(), dto.isDeleted());
	}

	protected void setId(PathPL dto, long id)
	{
		dto.setId(id);
	}

	protected PathPLDaoException newException(String message, Exception cause)
	{
		return new PathPLDaoException(message, cause);
	}

	protected void populateDto(PathPL dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setPath(rs.getString(2));
		dto.setLastModified(rs.getLong(3));
		dto.setSelected(rs.getBoolean(4));
		dto.setType(rs.getInt(5));
		dto.setDeleted(rs.getBoolean(6));
		reset(dto);
	}

	/**
	 * Clears the modified flags of a dto just read.
	 */
	protected void reset(PathPL dto)
	{
		dto.setIdModified(false);
		dto.setPathModified(false);
		dto.setLastModifiedModified(false);
		dto.setSelectedModified(false);
		dto.setTypeModified(false);
		dto.setDeletedModified(false);
	}
}
