/*
 * Counts report_files rows per reason value for one checkpoint, returning one ReportFilesReasonPL
 * per group. execute runs the fixed grouped query through executeDynamicSQL, which binds the
 * checkpoint id as the single parameter and reads the first two columns of each row. A connection
 * given to the constructor is reused and left open; otherwise one is taken from ResourceManager
 * and closed afterwards.
 */
package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.ReportFilesReasonPLDao;
import com.welvolin.continuity.agent.dao.dto.ReportFilesReasonPL;
import com.welvolin.continuity.agent.dao.exceptions.ReportFilesReasonPLDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReportFilesReasonPLDaoImpl 
	extends AbstractDataAccessObject
	implements ReportFilesReasonPLDao {
	
		/** 
		 * This attribute maintains the connection for ReportFilesReasonPL
		 */
		protected Connection userConn;
		/**
		 * Groups by reason, so a checkpoint with no files yields no rows and an empty array.
		 */
		public static final String SQL = 
		"SELECT  " +
		"\treason, " +
		"\tCOUNT(*) AS fileCount " +
		"\tFROM report_files " +
		"\tWHERE id_report_checkpoint=? " +
		"\tGROUP BY reason";

	public ReportFilesReasonPLDaoImpl() {
	}

	public ReportFilesReasonPLDaoImpl(java.sql.Connection userConn)
	{
		this.userConn = userConn;
	}

	/**
	 * Any sql passed here must have exactly one placeholder, for the checkpoint id, and must put
	 * reason and count in columns 1 and 2. A NULL reason group is read by getInt as 0, which
	 * cannot be told apart from a real reason of 0.
	 */
	public ReportFilesReasonPL[] executeDynamicSQL(String sql, long reportCheckpointID)
		throws ReportFilesReasonPLDaoException 
	{
			
		final boolean isConnSupplied = (userConn != null);

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			if (isConnSupplied) {
				conn = userConn;
			} else {
				conn = ResourceManager.getConnection();
			}
			
			
			stmt = conn.prepareStatement( sql );
			stmt.setLong( 1, reportCheckpointID);

			rs = stmt.executeQuery();
			List list = new ArrayList();
			while (rs.next()) {
				ReportFilesReasonPL dto = new ReportFilesReasonPL();

				dto.setReason(rs.getInt(1));
				dto.setFileCount(rs.getLong(2));
				list.add(dto);
			}
			ReportFilesReasonPL ret[] = new ReportFilesReasonPL[list.size()];
			list.toArray(ret);
			return ret;
		}
		catch (SQLException _e) {
			throw new ReportFilesReasonPLDaoException("SQLException: " + _e.getMessage(), _e);
		} catch (Exception _e) {
			throw new ReportFilesReasonPLDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally {
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public ReportFilesReasonPL[] execute(long reportCheckpointID)
		throws ReportFilesReasonPLDaoException 
	{
		return executeDynamicSQL(SQL, reportCheckpointID);
	}

	
}
