/*
 * Returns the version and parent of the newest version of a file, or null when the file has no
 * versions. The query selects the row whose version equals the maximum version found by a
 * subquery. The outer filter and the subquery each get their own file-id parameter, which execute
 * passes through from its two arguments. A constructor-supplied connection is reused and left
 * open, and otherwise each call opens and closes its own.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.GetRecentFileVersionDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.GetRecentFileVersion;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.GetRecentFileVersionDaoException;

import java.sql.SQLException;

public class GetRecentFileVersionDaoImpl extends AbstractDataAccessObject implements GetRecentFileVersionDao {
	protected java.sql.Connection userConn;
	/**
	 * For example, if file 7 has versions 1, 2 and 3, binding 7 to both placeholders makes the
	 * subquery return 3, so the row for version 3 is returned.
	 */
	public static final String SQL = "SELECT Version,Parent  FROM FileCheckPoints  WHERE File=? AND Version=(SELECT MAX(Version) FROM FileCheckPoints WHERE File=?)";

	
	public GetRecentFileVersionDaoImpl() {
	}


	public GetRecentFileVersionDaoImpl(final java.sql.Connection userConn) {
		this.userConn = userConn;
	}

	@Override
	public GetRecentFileVersion executeDynamicSQL(String sql, long file, long maxVersionFile) throws GetRecentFileVersionDaoException
	{
		final boolean isConnSupplied = (userConn != null);

		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;
		java.sql.ResultSet rs = null;
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();

			stmt = conn.prepareStatement(sql);
			stmt.setLong(1, file);
			// The second id drives only the subquery; if it differs from the first, the other
			// file's maximum version is looked up in this file, and null comes back when this file
			// has no such version.
			stmt.setLong(2, maxVersionFile);

			rs = stmt.executeQuery();

			// Null means no row matched, and a second row, if any, is ignored.
			if (!rs.next())
				return null;
			
			final GetRecentFileVersion dto = new GetRecentFileVersion();			
			dto.setVersion(rs.getInt(1));			
			dto.setParent(rs.getInt(2));

			return dto;
		}
		catch (SQLException e) {
			throw new GetRecentFileVersionDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new GetRecentFileVersionDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			 ResourceManager.close(rs);
			 ResourceManager.close(stmt);
			 if (!isConnSupplied) {
				 ResourceManager.close(conn);
			 }
		}	
	}	

	@Override
	public GetRecentFileVersion execute(long file, long maxVersionFile) throws GetRecentFileVersionDaoException
	{
		return executeDynamicSQL(SQL, file, maxVersionFile);
	}	
	
	
}
