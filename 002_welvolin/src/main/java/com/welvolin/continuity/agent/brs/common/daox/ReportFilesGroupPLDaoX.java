/*
 * Sums the report_files rows for a set of report checkpoints, grouped by the new_file flag and
 * status. Each group gets its total size, total backup size and file count. execute binds one
 * placeholder per checkpoint ID and copies each result row into a ReportFilesGroupPL, returning
 * them as an array. It uses the connection given to the constructor if there is one, and otherwise
 * borrows one from ResourceManager.
 */
package com.welvolin.continuity.agent.brs.common.daox;

import com.welvolin.continuity.agent.dao.dto.ReportFilesGroupPL;
import com.welvolin.continuity.agent.dao.exceptions.ReportFilesGroupPLDaoException;
import com.welvolin.continuity.agent.dao.jdbc.ReportFilesGroupPLDaoImpl;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReportFilesGroupPLDaoX extends ReportFilesGroupPLDaoImpl {

    /**
    * Creates a new dao instance.
    */
    public ReportFilesGroupPLDaoX() {}

    /**
    * Creates a new dao instance.
    */
    public ReportFilesGroupPLDaoX(final Connection con) {
        super(con);
    }

    public ReportFilesGroupPL[] execute(long[] reportCheckpointIDs) throws ReportFilesGroupPLDaoException {
        // A supplied connection belongs to the caller, so the finally block closes the connection
        // only when it was taken here.
        final boolean isConnSupplied = (userConn != null);
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        try {
            if(isConnSupplied) {
                conn = this.userConn;
            } else {
                conn = ResourceManager.getConnection();
            }
            // The IN list gets one placeholder per ID; for the IDs {4, 9, 12}, the loop below
            // binds them at positions 1, 2 and 3.
            stmt = conn.prepareStatement(
                    new StringBuilder("SELECT new_file, status, SUM (report_files.size) AS size, ")
                        .append("SUM (report_files.backup_size) AS backupSize, COUNT (*) AS fileCount ")
                        .append("FROM report_files ")
                        .append("WHERE id_report_checkpoint IN (")
                        .append(DBUtils.buildPreparedStatementQuestionMarks(reportCheckpointIDs.length))
                        .append(") ")
                        .append("GROUP BY new_file,status")
                        .toString() );
            int paramIndex = 1;
            for(long id : reportCheckpointIDs) {
                stmt.setLong(paramIndex++, id);
            }
            
            rs = stmt.executeQuery();
            
            final List<ReportFilesGroupPL> list = new ArrayList<ReportFilesGroupPL>();
            
            while(rs.next()) {
                final ReportFilesGroupPL dto = new ReportFilesGroupPL();
                // Columns are read by position, so this order must match the select list:
                // new_file, status, size, backupSize, fileCount.
                int col=1;
                dto.setNewFile( rs.getBoolean(col++) );
                dto.setStatus( rs.getInt(col++) );
                dto.setSize( rs.getLong(col++) );
                dto.setBackupSize( rs.getLong(col++) );
                dto.setFileCount( rs.getLong(col++) );
                list.add(dto);
            }
            
            // An array sized to the list is filled by toArray, so no matching rows give an empty
            // array, not null.
            final ReportFilesGroupPL[] ret = new ReportFilesGroupPL[list.size()];
            list.toArray(ret);
            return ret;
        } catch (SQLException e) {
            throw new ReportFilesGroupPLDaoException("SQLException: " + e.getMessage(), e);
        } catch (Exception e) {
            throw new ReportFilesGroupPLDaoException("Exception: " + e.getMessage(), e);
        } finally {
            ResourceManager.close(stmt);
            if(!isConnSupplied) {
                ResourceManager.close(conn);
            }
        }
    }
}
