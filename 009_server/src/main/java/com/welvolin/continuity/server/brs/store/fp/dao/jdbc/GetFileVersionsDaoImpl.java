/*
 * Lists all version records of one file, given the file's numeric id, each with its version number
 * and parent version. execute runs the fixed query, and executeDynamicSQL runs any query that
 * takes the file id and returns version and parent as its first two columns. Connection handling
 * follows the same rule as the other DAOs: a supplied connection is reused and left open, and
 * otherwise each call opens and closes its own.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.GetFileVersionsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.GetFileVersions;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.GetFileVersionsDaoException;

import java.sql.SQLException;

public class GetFileVersionsDaoImpl extends AbstractDataAccessObject implements GetFileVersionsDao {
	protected java.sql.Connection userConn;
	/**
	 * Reads version and parent from file checkpoints for one file id; no ordering is applied.
	 */
	public static final String SQL = "SELECT Version,Parent FROM FileCheckPoints WHERE File=?";

	
	public GetFileVersionsDaoImpl() {
	}


	public GetFileVersionsDaoImpl(final java.sql.Connection userConn) {
		this.userConn = userConn;
	}

	@Override
	public GetFileVersions[] executeDynamicSQL(String sql, long file) throws GetFileVersionsDaoException
	{
		final boolean isConnSupplied = (userConn != null);

		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;
		java.sql.ResultSet rs = null;
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();

			stmt = conn.prepareStatement(sql);
			stmt.setLong(1, file);

			rs = stmt.executeQuery();

			// One DTO is built for each row, in the order the database returns them.
			final java.util.List<GetFileVersions> list = new java.util.ArrayList<GetFileVersions>();
			while (rs.next()) {
				final GetFileVersions dto = new GetFileVersions();
				
				dto.setVersion(rs.getInt(1));
				// Parent is read with getInt, so a SQL NULL parent comes back as 0.
				dto.setParent(rs.getInt(2));
				
				list.add(dto);
			}

			// When the file has no versions, the result is an empty array, not null.
			final GetFileVersions ret[] = new GetFileVersions[list.size()];
			list.toArray(ret);
			return ret;
		}
		catch (SQLException e) {
			throw new GetFileVersionsDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new GetFileVersionsDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			 ResourceManager.close(rs);
			 ResourceManager.close(stmt);
			 if (!isConnSupplied) {
				 // Only a connection this call opened is closed.
				 ResourceManager.close(conn);
			 }
		}	
	}	

	@Override
	public GetFileVersions[] execute(long file) throws GetFileVersionsDaoException
	{
		return executeDynamicSQL(SQL, file);
	}	
	
	
}
