/*
 * Counts report_files rows for a set of report checkpoints, grouped by reason. execute builds an
 * IN list with one placeholder per checkpoint ID and binds each ID in turn. It maps every row into
 * a ReportFilesReasonPL with the reason and its file count, and returns the rows as an array.
 */
package com.welvolin.continuity.agent.brs.common.daox;

import com.welvolin.continuity.agent.dao.dto.ReportFilesReasonPL;
import com.welvolin.continuity.agent.dao.exceptions.ReportFilesReasonPLDaoException;
import com.welvolin.continuity.agent.dao.jdbc.ReportFilesReasonPLDaoImpl;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReportFilesReasonPLDaoX extends ReportFilesReasonPLDaoImpl {

    /**
    * Creates a new dao instance.
    */
    public ReportFilesReasonPLDaoX() {}

    /**
    * Creates a new dao instance.
    */
    public ReportFilesReasonPLDaoX(final Connection con) {
        super(con);
    }
    
    public ReportFilesReasonPL[] execute(long[] reportCheckpointIDs) throws ReportFilesReasonPLDaoException {
        // A connection passed to the constructor belongs to the caller and is never closed here.
        // One taken from ResourceManager is closed in the finally block.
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
            // For the IDs {3, 8}, the query gets "IN(?,?)", and the loop below binds 3 at position
            // 1 and 8 at position 2.
            stmt = conn.prepareStatement(
                    new StringBuilder("SELECT reason, COUNT(*) AS fileCount ")
                        .append("FROM report_files ")
                        .append("WHERE id_report_checkpoint IN(")
                        .append(DBUtils.buildPreparedStatementQuestionMarks(reportCheckpointIDs.length))
                        .append(") ")
                        .append("GROUP BY reason")
                        .toString() );
            int paramIndex = 1;
            for(long id : reportCheckpointIDs) {
                stmt.setLong(paramIndex++, id);
            }
            
            rs = stmt.executeQuery();
            
            final List<ReportFilesReasonPL> list = new ArrayList<ReportFilesReasonPL>();
            
            while(rs.next()) {
                final ReportFilesReasonPL dto = new ReportFilesReasonPL();
                // Columns are read by position, reason first and then fileCount, matching the
                // select list.
                int col=1;
                dto.setReason( rs.getInt(col++) );
                dto.setFileCount( rs.getLong(col++) );
                list.add(dto);
            }
            
            // No matching rows give an empty array, not null.
            final ReportFilesReasonPL[] ret = new ReportFilesReasonPL[list.size()];
            list.toArray(ret);
            return ret;
        } catch (SQLException e) {
            throw new ReportFilesReasonPLDaoException("SQLException: " + e.getMessage(), e);
        } catch (Exception e) {
            // Any other failure, such as a null ID array throwing on its length, is wrapped with
            // the original cause as well.
            throw new ReportFilesReasonPLDaoException("Exception: " + e.getMessage(), e);
        } finally {
            ResourceManager.close(stmt);
            if(!isConnSupplied) {
                ResourceManager.close(conn);
            }
        }
    }
}
