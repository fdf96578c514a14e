package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.MapSelectionFilterPLDao;
import com.welvolin.continuity.agent.dao.dto.MapSelectionFilterPL;
import com.welvolin.continuity.agent.dao.dto.MapSelectionFilterPLPk;
import com.welvolin.continuity.agent.dao.exceptions.MapSelectionFilterPLDaoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class implements the DAO interface MapSelectionFilterPLDao over the table map_selection_filter.
 */
public class MapSelectionFilterPLDaoImpl extends AbstractPLDaoImpl<MapSelectionFilterPL, MapSelectionFilterPLDaoException> implements MapSelectionFilterPLDao
{
	protected final String SQL_SELECT = "SELECT id, id_selection, id_filter, mode FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	public MapSelectionFilterPLDaoImpl()
	{
		super(null);
	}

	public MapSelectionFilterPLDaoImpl(final Connection conn)
	{
		super(conn);
	}

	public String getTableName()
	{
		return "map_selection_filter";
	}

	public MapSelectionFilterPLPk insert(MapSelectionFilterPL dto) throws MapSelectionFilterPLDaoException
	{
		insertRow(dto);
		return dto.createPk();
	}

	public void update(MapSelectionFilterPLPk pk, MapSelectionFilterPL dto) throws MapSelectionFilterPLDaoException
	{
		updateRow(pk.getId(), dto);
	}

	public void delete(MapSelectionFilterPLPk pk) throws MapSelectionFilterPLDaoException
	{
		deleteRow(SQL_DELETE, pk.getId());
	}

	public MapSelectionFilterPL findByPrimaryKey(MapSelectionFilterPLPk pk) throws MapSelectionFilterPLDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public MapSelectionFilterPL findByPrimaryKey(long id) throws MapSelectionFilterPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id = ?", new Object[] { new Long(id) }));
	}

	public MapSelectionFilterPL[] findAll() throws MapSelectionFilterPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY id", null);
	}

	public MapSelectionFilterPL[] findWhereSelectionID(long selectionId) throws MapSelectionFilterPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE id_selection = ? ORDER BY id", new Object[] { new Long(selectionId) });
	}

	public MapSelectionFilterPL findWhereSelectionIDAndFilterID(long selectionId, long filterId) throws MapSelectionFilterPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id_selection = ? AND id_filter = ?", new Object[] { new Long(selectionId), new Long(filterId) }));
	}

	public MapSelectionFilterPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws MapSelectionFilterPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	protected MapSelectionFilterPL newDto()
	{
		return new MapSelectionFilterPL();
	}

	protected MapSelectionFilterPL[] newArray(int size)
	{
		return new MapSelectionFilterPL[size];
	}

	protected void modifiedColumns(MapSelectionFilterPL dto, Columns columns)
	{
		columns.add("id", dto.isIdModified(), dto.getId());
		columns.add("id_selection", dto.isIdSelectionModified(), dto.getIdSelection());
		columns.add("id_filter", dto.isIdFilterModified(), dto.getIdFilter());
		columns.add("mode", dto.isModeModified(), dto.getMode());
	}

	protected void setId(MapSelectionFilterPL dto, long id)
	{
		dto.setId(id);
	}

	protected MapSelectionFilterPLDaoException newException(String message, Exception cause)
	{
		return new MapSelectionFilterPLDaoException(message, cause);
	}

	protected void populateDto(MapSelectionFilterPL dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setIdSelection(rs.getLong(2));
		dto.setIdFilter(rs.getLong(3));
		dto.setMode(rs.getInt(4));
		reset(dto);
	}

	/**
	 * Clears the modified flags of a dto just read.
	 */
	protected void reset(MapSelectionFilterPL dto)
	{
		dto.setIdModified(false);
		dto.setIdSelectionModified(false);
		dto.setIdFilterModified(false);
		dto.setModeModified(false);
	}
}
