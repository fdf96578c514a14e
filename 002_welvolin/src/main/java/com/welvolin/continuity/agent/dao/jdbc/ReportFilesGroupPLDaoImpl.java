package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.ReportFilesGroupPLDao;
import com.welvolin.continuity.agent.dao.dto.ReportFilesGroupPL;
import com.welvolin.continuity.agent.dao.exceptions.ReportFilesGroupPLDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Totals of the files of one report checkpoint, grouped by new/changed and status.
 */
public class ReportFilesGroupPLDaoImpl extends AbstractDataAccessObject implements ReportFilesGroupPLDao
{
	protected Connection userConn;

	public static final String SQL =
		"SELECT new_file, status, SUM(size) AS size, SUM(backup_size) AS backupSize, COUNT(*) AS fileCount "
		+ "FROM report_files WHERE id_report_checkpoint = ? GROUP BY new_file, status";

	public ReportFilesGroupPLDaoImpl()
	{
	}

	public ReportFilesGroupPLDaoImpl(final Connection userConn)
	{
		this.userConn = userConn;
	}

	public ReportFilesGroupPL[] executeDynamicSQL(String sql, long checkpoint) throws ReportFilesGroupPLDaoException
	{
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setLong(1, checkpoint);
			rs = stmt.executeQuery();
			final List<ReportFilesGroupPL> list = new ArrayList<ReportFilesGroupPL>();
			while (rs.next()) {
				final ReportFilesGroupPL dto = new ReportFilesGroupPL();
				dto.setNewFile(rs.getBoolean(1));
				dto.setStatus(rs.getInt(2));
				dto.setSize(rs.getLong(3));
				dto.setBackupSize(rs.getLong(4));
				dto.setFileCount(rs.getLong(5));
				list.add(dto);
			}
			return list.toArray(new ReportFilesGroupPL[list.size()]);
		}
		catch (SQLException e) {
			throw new ReportFilesGroupPLDaoException("SQLException: " + e.getMessage(), e);
		}
		catch (Exception e) {
			throw new ReportFilesGroupPLDaoException("Exception: " + e.getMessage(), e);
		}
		finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	public ReportFilesGroupPL[] execute(long checkpoint) throws ReportFilesGroupPLDaoException
	{
		return executeDynamicSQL(SQL, checkpoint);
	}
}
