package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.TransitstoreDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.Transitstore;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.TransitstorePk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.TransitstoreDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * JDBC access to TRANSITSTORE. Each call runs on the caller's connection if one was given, otherwise on a
 * ResourceManager connection closed when the call ends.
 */
public class TransitstoreDaoImpl extends AbstractDataAccessObject implements TransitstoreDao
{
	protected Connection userConn;

	public TransitstoreDaoImpl()
	{
	}

	public TransitstoreDaoImpl(final Connection userConn)
	{
		this.userConn = userConn;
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
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(SQL_INSERT, Statement.RETURN_GENERATED_KEYS);
			bind(stmt, new Object[] {dto.getUri()});
			stmt.executeUpdate();
			rs = stmt.getGeneratedKeys();
			if (rs != null && rs.next())
				dto.setId(rs.getLong(1));
			return dto.createPk();
		}
		catch (Exception _e)
		{
			throw new TransitstoreDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	public void update(TransitstorePk pk, Transitstore dto) throws TransitstoreDaoException
	{
		execute(SQL_UPDATE, new Object[] {dto.getUri(), pk.getId()});
	}

	public void delete(TransitstorePk pk) throws TransitstoreDaoException
	{
		execute(SQL_DELETE, new Object[] {pk.getId()});
	}

	public Transitstore findByPrimaryKey(TransitstorePk pk) throws TransitstoreDaoException
	{
		return findByPrimaryKey(pk.getId());
	}

	public Transitstore findByPrimaryKey(long id) throws TransitstoreDaoException
	{
		Transitstore ret[] = findByDynamicSelect(SQL_SELECT + " WHERE ID = ?", new Object[] {id});
		return ret.length == 0 ? null : ret[0];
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
		Transitstore ret[] = findByDynamicSelect(SQL_SELECT + " WHERE URI = ?", new Object[] {uri});
		return ret.length == 0 ? null : ret[0];
	}

	public Transitstore[] findByDynamicWhere(String sql, Object[] sqlParams) throws TransitstoreDaoException
	{
		return findByDynamicSelect(SQL_SELECT + " WHERE " + sql, sqlParams);
	}

	public Transitstore[] findByDynamicSelect(String sql, Object[] sqlParams) throws TransitstoreDaoException
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(sql);
			bind(stmt, sqlParams);
			rs = stmt.executeQuery();
			List<Transitstore> resultList = new ArrayList<Transitstore>();
			while (rs.next())
			{
				Transitstore dto = new Transitstore();
				populateDto(dto, rs);
				resultList.add(dto);
			}
			return resultList.toArray(new Transitstore[resultList.size()]);
		}
		catch (Exception _e)
		{
			throw new TransitstoreDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	private void execute(String sql, Object[] sqlParams) throws TransitstoreDaoException
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		try
		{
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(sql);
			bind(stmt, sqlParams);
			stmt.executeUpdate();
		}
		catch (Exception _e)
		{
			throw new TransitstoreDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally
		{
			ResourceManager.close(stmt);
			if (!isConnSupplied)
				ResourceManager.close(conn);
		}
	}

	protected void populateDto(Transitstore dto, ResultSet rs) throws SQLException
	{
		dto.setId(rs.getLong(1));
		dto.setUri(rs.getString(2));
	}
}
