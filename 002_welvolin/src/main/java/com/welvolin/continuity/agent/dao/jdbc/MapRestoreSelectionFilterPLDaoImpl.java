package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.MapRestoreSelectionFilterPLDao;
import com.welvolin.continuity.agent.dao.dto.MapRestoreSelectionFilterPL;
import com.welvolin.continuity.agent.dao.dto.MapRestoreSelectionFilterPLPk;
import com.welvolin.continuity.agent.dao.exceptions.MapRestoreSelectionFilterPLDaoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class implements the DAO interface MapRestoreSelectionFilterPLDao over the table map_restore_selection_filter.
 */
public class MapRestoreSelectionFilterPLDaoImpl extends AbstractPLDaoImpl<MapRestoreSelectionFilterPL, MapRestoreSelectionFilterPLDaoException> implements MapRestoreSelectionFilterPLDao
{
	protected final String SQL_SELECT = "SELECT id, id_restore_set, id_selection, id_filter, mode FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	public MapRestoreSelectionFilterPLDaoImpl()
	{
		super(null);
	}

	public MapRestoreSelectionFilterPLDaoImpl(final Connection conn)
	{
		super(conn);
	}

	public String getTableName()
	{
		return "map_restore_selection_filter";
	}

	public MapRestoreSelectionFilterPLPk insert(MapRestoreSelectionFilterPL dto) throws MapRestoreSelectionFilterPLDaoException
	{
		insertRow(dto);
		return dto.createPk();
	}

	public void update(MapRestoreSelectionFilterPLPk pk, MapRestoreSelectionFilterPL dto) throws MapRestoreSelectionFilterPLDaoException
	{
		updateRow(pk.getId(), dto);
	}

	public void delete(MapRestoreSelectionFilterPLPk pk) throws MapRestoreSelectionFilterPLDaoException
	{
		deleteRow(SQL_DELETE, pk.getId());
	}

	public MapRestoreSelectionFilterPL findByPrimaryKey(MapRestoreSelectionFilterPLPk pk) throws MapRestoreSelectionFilterPLDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public MapRestoreSelectionFilterPL findByPrimaryKey(long id) throws MapRestoreSelectionFilterPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id = ?", new Object[] { new Long(id) }));
	}

	public MapRestoreSelectionFilterPL[] findAll() throws MapRestoreSelectionFilterPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY id", null);
	}

	public MapRestoreSelectionFilterPL[] findWhereRestoreSetAndSelection(long restoreSetId, long selectionId) throws MapRestoreSelectionFilterPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE id_restore_set = ? AND id_selection = ? ORDER BY id", new Object[] { new Long(restoreSetId), new Long(selectionId) });
	}

	public MapRestoreSelectionFilterPL findWhereRestoreSetSelectionAndFilter(long restoreSetId, long selectionId, long filterId) throws MapRestoreSelectionFilterPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id_restore_set = ? AND id_selection = ? AND id_filter = ?", new Object[] { new Long(restoreSetId), new Long(selectionId), new Long(filterId) }));
	}

	public MapRestoreSelectionFilterPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws MapRestoreSelectionFilterPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	protected MapRestoreSelectionFilterPL newDto()
	{
		return new MapRestoreSelectionFilterPL();
	}

	protected MapRestoreSelectionFilterPL[] newArray(int size)
	{
		return new MapRestoreSelectionFilterPL[size];
	}

	protected void modifiedColumns(MapRestoreSelectionFilterPL dto, Columns columns)
	{
		columns.add("id", dto.isIdModified(), dto.getId());
		columns.add("id_restore_set", dto.isIdRestoreSetModified(), dto.getIdRestoreSet());
		columns.add("id_selection", dto.isIdSelectionModified(), dto.getIdSelection());
		columns.add("id_filter", dto.isIdFilterModified(), dto.getIdFilter());
		columns.add("mode", dto.isModeModified(), dto.getMode());
	}

	protected void setId(MapRestoreSelectionFilterPL dto, long id)
	{
		dto.setId(id);
	}

	protected MapRestoreSelectionFilterPLDaoException newException(String message, Exception cause)
	{
		return new MapRestoreSelectionFilterPLDaoException(message, cause);
	}

	protected void populateDto(MapRestoreSelectionFilterPL dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setIdRestoreSet(rs.getLong(2));
		dto.setIdSelection(rs.getLong(3));
		dto.setIdFilter(rs.getLong(4));
		dto.setMode(rs.getInt(5));
		reset(dto);
	}

	/**
	 * Clears the modified flags of a dto just read.
	 */
	protected void reset(MapRestoreSelectionFilterPL dto)
	{
		dto.setIdModified(false);
		dto.setIdRestoreSetModified(false);
		dto.setIdSelectionModified(false);
		dto.setIdFilterModified(false);
		dto.setModeModified(false);
	}
}
