package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.MaxCheckpointIDDao;
import com.welvolin.continuity.agent.dao.dto.MaxCheckpointID;
import com.welvolin.continuity.agent.dao.exceptions.MaxCheckpointIDDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the highest checkpoint id.
 */
public class MaxCheckpointIDDaoImpl extends AbstractDataAccessObject implements MaxCheckpointIDDao
{
	protected Connection userConn;

	public static final String SQL = "SELECT MAX(id) FROM checkpoint";

	public MaxCheckpointIDDaoImpl()
	{
	}

	public MaxCheckpointIDDaoImpl(final Connection userConn)
	{
		this.userConn = userConn;
	}

	public MaxCheckpointID executeDynamicSQL(String sql) throws MaxCheckpointIDDaoException
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(sql);
			rs = stmt.executeQuery();
			final MaxCheckpointID dto = new MaxCheckpointID();
			if (rs.next()) {
				dto.setMaxID(rs.getLong(1));
				dto.setMaxIDNull(rs.wasNull());
			}
			return dto;
		}
		catch (SQLException e) {
			throw new MaxCheckpointIDDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new MaxCheckpointIDDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public MaxCheckpointID execute() throws MaxCheckpointIDDaoException
	{
		return executeDynamicSQL(SQL);
	}
}
