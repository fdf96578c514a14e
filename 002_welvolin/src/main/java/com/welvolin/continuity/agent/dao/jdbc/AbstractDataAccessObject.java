package com.welvolin.continuity.agent.dao.jdbc;

import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Base of the JDBC data access objects. Each DAO names its table; connections come from the
 * ResourceManager unless the DAO was given one.
 */
public abstract class AbstractDataAccessObject
{
	/**
	 * Gets the name of the table associated with this DAO, or null for a query-only DAO.
	 */
	public String getTableName()
	{
		return null;
	}

	/**
	 * Binds bytes to a BLOB parameter; null binds SQL NULL.
	 */
	protected void setBlobColumn(PreparedStatement stmt, int index, byte[] value) throws SQLException
	{
		if (value == null)
		{
			stmt.setNull(index, Types.BLOB);
		}
		else
		{
			stmt.setBytes(index, value);
		}
	}

	/**
	 * The bytes of a BLOB column, or null for SQL NULL.
	 */
	protected byte[] getBlobColumn(ResultSet rs, int column) throws SQLException
	{
		final Blob blob = rs.getBlob(column);
		return blob == null ? null : blob.getBytes(1, (int) blob.length());
	}
}
