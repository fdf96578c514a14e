package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.RestoreSelectionPLDao;
import com.welvolin.continuity.agent.dao.dto.RestoreSelectionPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSelectionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.RestoreSelectionPLDaoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class implements the DAO interface RestoreSelectionPLDao over the table restore_selection.
 */
public class RestoreSelectionPLDaoImpl extends AbstractPLDaoImpl<RestoreSelectionPL, RestoreSelectionPLDaoException> implements RestoreSelectionPLDao
{
	protected final String SQL_SELECT = "SELECT id, id_restore_set, path, mode, file_type, version FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	public RestoreSelectionPLDaoImpl()
	{
		super(null);
	}

	public RestoreSelectionPLDaoImpl(final Connection conn)
	{
		super(conn);
	}

	public String getTableName()
	{
		return "restore_selection";
	}

	public RestoreSelectionPLPk insert(RestoreSelectionPL dto) throws RestoreSelectionPLDaoException
	{
		insertRow(dto);
		return dto.createPk();
	}

	public void update(RestoreSelectionPLPk pk, RestoreSelectionPL dto) throws RestoreSelectionPLDaoException
	{
		updateRow(pk.getId(), dto);
	}

	public void delete(RestoreSelectionPLPk pk) throws RestoreSelectionPLDaoException
	{
		deleteRow(SQL_DELETE, pk.getId());
	}

	public RestoreSelectionPL findByPrimaryKey(RestoreSelectionPLPk pk) throws RestoreSelectionPLDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public RestoreSelectionPL findByPrimaryKey(long id) throws RestoreSelectionPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id = ?", new Object[] { new Long(id) }));
	}

	public RestoreSelectionPL[] findAll() throws RestoreSelectionPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY id", null);
	}

	public RestoreSelectionPL[] findWhereRestoreSetAndMode(long restoreset, int mode) throws RestoreSelectionPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE id_restore_set = ? AND mode = ? ORDER BY id", new Object[] { new Long(restoreset), new Integer(mode) });
	}

	public RestoreSelectionPL findWhereRestoreSetAndPath(long restoreset, String path) throws RestoreSelectionPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id_restore_set = ? AND path = ?", new Object[] { new Long(restoreset), path }));
	}

	public RestoreSelectionPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws RestoreSelectionPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	protected RestoreSelectionPL newDto()
	{
		return new RestoreSelectionPL();
	}

	protected RestoreSelectionPL[] newArray(int size)
	{
		return new RestoreSelectionPL[size];
	}

	protected void modifiedColumns(RestoreSelectionPL dto, Columns columns)
	{
		columns.add("id", dto.isIdModified(), dto.getId());
		columns.add("id_restore_set", dto.isIdRestoreSetModified(), dto.getIdRestoreSet());
		columns.add("path", dto.isPathModified(), dto.getPath());
		columns.add("mode", dto.isModeModified(), dto.getMode());
		columns.add("file_type", dto.isFileTypeModified(), dto.getFileType());
		columns.add("version", dto.isVersionModified(), dto.getVersion());
	}

	protected void setId(RestoreSelectionPL dto, long id)
	{
		dto.setId(id);
	}

	protected RestoreSelectionPLDaoException newException(String message, Exception cause)
	{
		return new RestoreSelectionPLDaoException(message, cause);
	}

	protected void populateDto(RestoreSelectionPL dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setIdRestoreSet(rs.getLong(2));
		dto.setPath(rs.getString(3));
		dto.setMode(rs.getInt(4));
		dto.setFileType(rs.getInt(5));
		dto.setVersion(rs.getInt(6));
		reset(dto);
	}

	/**
	 * Clears the modified flags of a dto just read.
	 */
	protected void reset(RestoreSelectionPL dto)
	{
		dto.setIdModified(false);
		dto.setIdRestoreSetModified(false);
		dto.setPathModified(false);
		dto.setModeModified(false);
		dto.setFileTypeModified(false);
		dto.setVersionModified(false);
	}
}
