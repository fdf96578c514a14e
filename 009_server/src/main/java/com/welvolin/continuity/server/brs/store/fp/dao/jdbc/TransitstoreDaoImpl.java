package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.TransitstoreDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.Transitstore;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.TransitstorePk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.TransitstoreDaoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC access to TRANSITSTORE, on the connection as AbstractTableDaoImpl tells.
 */
public class TransitstoreDaoImpl extends AbstractTableDaoImpl<Transitstore, TransitstoreDaoException> implements TransitstoreDao
{
	public TransitstoreDaoImpl()
	{
		super(null);
	}

	public TransitstoreDaoImpl(final Connection userConn)
	{
		super(userConn);
	}

	public String getTableName()
	{
		return "TRANSITSTORE";
	}

	protected final String SQL_SELECT = "SELECT ID, URI FROM " + getTableName();

	protected final String SQL_INSERT = "INSERT INTO " + getTableName() + " ( URI ) VALUES ( ? )";

	protected final String SQL_UPDATE = "UPDATE " + getTableName() + " SET URI = ? WHERE ID = ?";

	protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE ID = ?";

	public TransitstorePk insert(Transitstore dto) throws TransitstoreDaoException
	{
		execute(SQL_INSERT, new Object[] {dto.getUri()}, dto);
		return dto.createPk();
	}

	public void update(TransitstorePk pk, Transitstore dto) throws TransitstoreDaoException
	{
		execute(SQL_UPDATE, new Object[] {dto.getUri(), pk.getId()}, null);
	}

	public void delete(TransitstorePk pk) throws TransitstoreDaoException
	{
		execute(SQL_DELETE, new Object[] {pk.getId()}, null);
	}

	public Transitstore findByPrimaryKey(TransitstorePk pk) throws TransitstoreDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public Transitstore findByPrimaryKey(long id) throws TransitstoreDaoException
	{
		return findFirst(SQL_SELECT + " WHERE ID = ?", new Object[] {id});
	}

	public Transitstore[] findAll() throws TransitstoreDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " ORDER BY ID", null);
	}

	public Transitstore[] findWhereIdEquals(int id) throws TransitstoreDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE ID = ? ORDER BY ID", new Object[] {id});
	}

	public Transitstore findWhereUriEquals(String uri) throws TransitstoreDaoException
	{
		return findFirst(SQL_SELECT + " WHERE URI = ?", new Object[] {uri});
	}

	public Transitstore[] findByDynamicWhere(String sql, Object[] sqlParams) throws TransitstoreDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	protected Transitstore newDto()
	{
		return new Transitstore();
	}

	protected Transitstore[] newArray(int size)
	{
		return new Transitstore[size];
	}

	protected TransitstoreDaoException newException(String message, Exception cause)
	{
		return new TransitstoreDaoException(message, cause);
	}

	protected void setGeneratedId(Transitstore dto, ResultSet keys) throws SQLException
	{
		dto.setId(keys.getLong(1));
	}

	protected void populateDto(Transitstore dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setUri(rs.getString(2));
	}
}
