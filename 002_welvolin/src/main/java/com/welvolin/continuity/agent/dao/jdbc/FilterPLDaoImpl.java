package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.FilterPLDao;
import com.welvolin.continuity.agent.dao.dto.FilterPL;
import com.welvolin.continuity.agent.dao.dto.FilterPLPk;
import com.welvolin.continuity.agent.dao.exceptions.FilterPLDaoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class implements the DAO interface FilterPLDao over the table filter.
 */
public class FilterPLDaoImpl extends AbstractPLDaoImpl<FilterPL, FilterPLDaoException> implements FilterPLDao
{
	protected final String SQL_SELECT = "SELECT id, id_filter_type, name, type FROM " + getTableName();

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

	public FilterPLDaoImpl()
	{
		super(null);
	}

	public FilterPLDaoImpl(final Connection conn)
	{
		super(conn);
	}

	public String getTableName()
	{
		return "filter";
	}

	public FilterPLPk insert(FilterPL dto) throws FilterPLDaoException
	{
		insertRow(dto);
		return dto.createPk();
	}

	public void update(FilterPLPk pk, FilterPL dto) throws FilterPLDaoException
	{
		updateRow(pk.getId(), dto);
	}

	public void delete(FilterPLPk pk) throws FilterPLDaoException
	{
		deleteRow(SQL_DELETE, pk.getId());
	}

	public FilterPL findByPrimaryKey(FilterPLPk pk) throws FilterPLDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public FilterPL findByPrimaryKey(long id) throws FilterPLDaoException
	{
		return first(findByDynamicSelect(SQL_SELECT + " WHERE id = ?", new Object[] { new Long(id) }));
	}

	public FilterPL[] findAll() throws FilterPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY id", null);
	}

	public FilterPL[] findWhereType(int type) throws FilterPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE type = ? ORDER BY id", new Object[] { new Integer(type) });
	}

	public FilterPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws FilterPLDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	protected FilterPL newDto()
	{
		return new FilterPL();
	}

	protected FilterPL[] newArray(int size)
	{
		return new FilterPL[size];
	}

	protected void modifiedColumns(FilterPL dto, Columns columns)
	{
		columns.add("id", dto.isIdModified(), dto.getId());
		columns.add("id_filter_type", dto.isIdFilterTypeModified(), dto.getIdFilterType());
		columns.add("name", dto.isNameModified(), dto.getName());
		columns.add("type", dto.isTypeModified(), dto.getType());
	}

	protected void setId(FilterPL dto, long id)
	{
		dto.setId(id);
	}

	protected FilterPLDaoException newException(String message, Exception cause)
	{
		return new FilterPLDaoException(message, cause);
	}

	protected void populateDto(FilterPL dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setIdFilterType(rs.getLong(2));
		dto.setName(rs.getString(3));
		dto.setType(rs.getInt(4));
		reset(dto);
	}

	/**
	 * Clears the modified flags of a dto just read.
	 */
	protected void reset(FilterPL dto)
	{
		dto.setIdModified(false);
		dto.setIdFilterTypeModified(false);
		dto.setNameModified(false);
		dto.setTypeModified(false);
	}
}
