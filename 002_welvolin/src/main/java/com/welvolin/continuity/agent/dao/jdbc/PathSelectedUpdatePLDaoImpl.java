package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.PathSelectedUpdatePLDao;
import com.welvolin.continuity.agent.dao.exceptions.PathSelectedUpdatePLDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Sets the selected flag of every path.
 */
public class PathSelectedUpdatePLDaoImpl extends AbstractDataAccessObject implements PathSelectedUpdatePLDao
{
	protected Connection userConn;

	public static final String SQL = "UPDATE path SET selected = ?";

	public PathSelectedUpdatePLDaoImpl()
	{
	}

	public PathSelectedUpdatePLDaoImpl(final Connection userConn)
	{
		this.userConn = userConn;
	}

	/**
	 * @return the number of rows updated
	 */
	public int executeDynamicSQL(String sql, boolean userSelection) throws PathSelectedUpdatePLDaoException
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setBoolean(1, userSelection);
			return stmt.executeUpdate();
		}
		catch (SQLException e) {
			throw new PathSelectedUpdatePLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new PathSelectedUpdatePLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public int execute(boolean userSelection) throws PathSelectedUpdatePLDaoException
	{
		return executeDynamicSQL(SQL, userSelection);
	}
}
