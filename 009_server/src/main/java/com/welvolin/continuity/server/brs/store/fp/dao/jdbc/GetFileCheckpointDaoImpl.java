/*
 * Fetches the checkpoint that holds one specific version of a file, given the file id and the
 * version number. It returns the checkpoint id, time and encryption key id, or null. execute uses
 * the fixed SQL, while executeDynamicSQL runs a caller's query with the same parameters and
 * columns. A constructor-supplied connection is shared and left open, and otherwise each call
 * opens and closes its own.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.jdbc;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.GetFileCheckpointDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.GetFileCheckpoint;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.GetFileCheckpointDaoException;

import java.sql.SQLException;

public class GetFileCheckpointDaoImpl extends AbstractDataAccessObject implements GetFileCheckpointDao {
	protected java.sql.Connection userConn;
	/**
	 * Parameter 1 is the file id and parameter 2 the version, and the query returns checkpoint id,
	 * time and key id in that order.
	 */
	public static final String SQL = "SELECT CheckPointList.CheckPointID,CheckPointList.DateTime,CheckPointList.EncryptionKeyID FROM CheckpointList INNER JOIN FileCheckPoints ON CheckPointList.CheckPointID=FileCheckPoints.CheckPointID WHERE File=? AND Version=?";

	
	public GetFileCheckpointDaoImpl() {
	}


	public GetFileCheckpointDaoImpl(final java.sql.Connection userConn) {
		this.userConn = userConn;
	}

	@Override
	public GetFileCheckpoint executeDynamicSQL(String sql, long file, int version) throws GetFileCheckpointDaoException
	{
		final boolean isConnSupplied = (userConn != null);

		java.sql.Connection conn = null;
		java.sql.PreparedStatement stmt = null;
		java.sql.ResultSet rs = null;
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();

			stmt = conn.prepareStatement(sql);
			stmt.setLong(1, file);
			stmt.setInt(2, version);

			rs = stmt.executeQuery();

			// Null means no checkpoint holds that file version; if several rows match, only the
			// first is mapped.
			if (!rs.next())
				return null;
			
			final GetFileCheckpoint dto = new GetFileCheckpoint();			
			// The checkpoint id is read as a long, so values beyond the int range are preserved.
			dto.setCheckpointID(rs.getLong(1));			
			dto.setTimestamp(rs.getTimestamp(2));
			dto.setEncryptionKeyID(rs.getString(3));

			return dto;
		}
		catch (SQLException e) {
			throw new GetFileCheckpointDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new GetFileCheckpointDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			 ResourceManager.close(rs);
			 ResourceManager.close(stmt);
			 // A caller-supplied connection is never closed here.
			 if (!isConnSupplied) {
				 ResourceManager.close(conn);
			 }
		}	
	}	

	@Override
	public GetFileCheckpoint execute(long file, int version) throws GetFileCheckpointDaoException
	{
		return executeDynamicSQL(SQL, file, version);
	}	
}
