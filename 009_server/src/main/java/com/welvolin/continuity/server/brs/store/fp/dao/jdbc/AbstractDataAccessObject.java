package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Base of the backup store's JDBC data access objects.
 */
public abstract class AbstractDataAccessObject
{
	/**
	 * Binds the parameters in order from position 1; a null is bound as SQL NULL of the parameter's type.
	 */
	protected void bind(PreparedStatement stmt, Object[] sqlParams) throws SQLException
	{
		for (int i = 0; sqlParams != null && i < sqlParams.length; i++)
		{
			if (sqlParams[i] == null)
				stmt.setNull(i + 1, stmt.getParameterMetaData().getParameterType(i + 1));
			else
				stmt.setObject(i + 1, sqlParams[i]);
		}
	}
}
