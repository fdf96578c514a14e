package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.FilterCompositionPLDao;
import com.welvolin.continuity.agent.dao.dto.FilterCompositionPL;
import com.welvolin.continuity.agent.dao.dto.FilterCompositionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.FilterCompositionPLDaoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class implements the DAO interface FilterCompositionPLDao over the table filter_composition.
 */
public class FilterCompositionPLDaoImpl extends AbstractPLDaoImpl<FilterCompositionPL, FilterCompositionPLDaoException> implements FilterCompositionPLDao
{
	protected final String SQL_SELECT = "SELECT id, filter FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	public FilterCompositionPLDaoImpl()
	{
		super(null);
	}

	public FilterCompositionPLDaoImpl(final Connection conn)
	{
		super(conn);
	}

	public String getTableName()
	{
		return "filter_composition";
	}

	public FilterCompositionPLPk insert(FilterCompositionPL dto) throws FilterCompositionPLDaoException
	{
		insertRow(dto);
		return dto.createPk();
	}

	public void update(FilterCompositionPLPk pk, FilterCompositionPL dto) throws FilterCompositionPLDaoException
	{
		updateRow(pk.getId(), dto);
	}

	public void delete(FilterCompositionPLPk pk) throws FilterCompositionPLDaoException
	{
		deleteRow(SQL_DELETE, pk.getId());
	}

	public FilterCompositionPL findByPrimaryKey(FilterCompositionPLPk pk) throws FilterCompositionPLDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public FilterCompositionPL findByPrimaryKey(long id) throws FilterCompositionPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id = ?", new Object[] { new Long(id) }));
	}

	public FilterCompositionPL[] findAll() throws FilterCompositionPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY id", null);
	}

	public FilterCompositionPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws FilterCompositionPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	protected FilterCompositionPL newDto()
	{
		return new FilterCompositionPL();
	}

	protected FilterCompositionPL[] newArray(int size)
	{
		return new FilterCompositionPL[size];
	}

	protected void modifiedColumns(FilterCompositionPL dto, Columns columns)
	{
		columns.add("id", dto.isIdModified(), dto.getId());
		columns.add("filter", dto.isFilterModified(), dto.getFilter());
	}

	protected void setId(FilterCompositionPL dto, long id)
	{
		dto.setId(id);
	}

	protected FilterCompositionPLDaoException newException(String message, Exception cause)
	{
		return new FilterCompositionPLDaoException(message, cause);
	}

	protected void populateDto(FilterCompositionPL dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setFilter(rs.getString(2));
		reset(dto);
	}

	/**
	 * Clears the modified flags of a dto just read.
	 */
	protected void reset(FilterCompositionPL dto)
	{
		dto.setIdModified(false);
		dto.setFilterModified(false);
	}
}
