/*
 * Reads report_files rows for one report checkpoint, filtered by one or more file statuses, and
 * returns them as a lazy ResultSetIterator instead of a loaded array.
 * findByReportCheckpointAndStatus turns backup or restore status enums into their numeric IDs and
 * builds the SQL. getResultSetIterator binds the parameters and hands the open statement and
 * result set to the iterator. The iterator calls back into create, which maps each row to a
 * ReportFilesPL.
 */
package com.welvolin.continuity.agent.brs.common.daox;

import com.welvolin.continuity.agent.brs.backup.report.FileBackupStatus;
import com.welvolin.continuity.agent.brs.restore.report.FileRestoreStatus;
import com.welvolin.continuity.agent.dao.dto.ReportFilesPL;
import com.welvolin.continuity.agent.dao.exceptions.ReportFilesPLDaoException;
import com.welvolin.continuity.agent.dao.jdbc.ReportFilesPLDaoImpl;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.util.db.DBUtils;
import com.welvolin.continuity.core.util.db.DaoObjectFactory;
import com.welvolin.continuity.core.util.db.ResultSetIterator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DAO class for reportFilesPL extension to return back a resultSetIterator
 */
public class ReportFilesPLDaoX extends ReportFilesPLDaoImpl implements DaoObjectFactory<ReportFilesPL> {

    
    /**
    * Creates a new dao instance.
    */
    public ReportFilesPLDaoX() {}

    /**
    * Creates a new dao instance.
    */
    public ReportFilesPLDaoX(final Connection userConn) {
        super(userConn);
    }

    /**
     * Accepts FileBackupStatus and FileRestoreStatus values together in one call. A null or empty
     * status list is rejected with IllegalArgumentException before any database work.
     */
    public ResultSetIterator<ReportFilesPL> findByReportCheckpointAndStatus(final long reportCheckpointID, final Object... status) 
        throws ReportFilesPLDaoException {
        if (status == null || status.length == 0) {
            throw new IllegalArgumentException("Argument [status] mey not be null");
        }
        
        // Enum values are turned into their numeric IDs, because the status column holds those
        // IDs.
        final Integer[] statusIDs = new Integer[status.length];
        for( int i=0;i<status.length;i++ ) {
            if(status[i] instanceof FileBackupStatus) {
                statusIDs[i] = ((FileBackupStatus)status[i]).getId();
            } else if(status[i] instanceof FileRestoreStatus) {
                statusIDs[i] = ((FileRestoreStatus)status[i]).getId();
            }
        }
        
        // For checkpoint 7 and two statuses, the SQL ends in "id_report_checkpoint=? AND status IN
        // (?,?)". Position 1 gets 7, and positions 2 and 3 get the two status IDs.
        final String sql = SQL_SELECT + 
                " WHERE id_report_checkpoint=?"+
                " AND status IN ("+DBUtils.buildPreparedStatementQuestionMarks(status.length)+")";
        
        return getResultSetIterator(sql, new Object[]{reportCheckpointID}, statusIDs);
    }
    
    /**
     * Binds the elements of every array with one running index, skipping null arrays. For example,
     * {5} and {1, 2} bind positions 1, 2 and 3. The statement and result set stay open and are
     * handed to the returned iterator; a connection taken here is closed when the iterator closes.
     */
    private ResultSetIterator<ReportFilesPL> getResultSetIterator(final String sql, final Object[]... mSqlParams) throws ReportFilesPLDaoException {
        final boolean isConnSupplied = (userConn != null);
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
  
        try {
            // When the constructor received a connection, that one is used and left open for the
            // caller; otherwise one is borrowed from ResourceManager.
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();
            
            final String SQL = sql;
  
            stmt = conn.prepareStatement(SQL);
            
            int pos = 0;
            for(Object[] sqlParams : mSqlParams) {
                for( int i=0 ;sqlParams != null && i < sqlParams.length; i++) {
                    stmt.setObject(++pos, sqlParams[i]);
                }
            }
            rs = stmt.executeQuery();
            
            // Ownership of the statement, the result set and any borrowed connection passes to the
            // iterator, so the caller must close the iterator to release them.
            return new ResultSetIterator<ReportFilesPL>( this, stmt, rs ).closing(isConnSupplied ? null : conn);
        } catch (SQLException e) {
            // No iterator exists on failure, so the statement and any borrowed connection must be
            // closed here.
            ResourceManager.close(stmt);
            if (!isConnSupplied) {
                ResourceManager.close(conn);
            }
            throw new ReportFilesPLDaoException("SQLException: " + e.getMessage(), e);
        } catch (Exception e) {
            ResourceManager.close(stmt);
            if (!isConnSupplied) {
                ResourceManager.close(conn);
            }
            throw new ReportFilesPLDaoException("Exception: " + e.getMessage(), e);
        } 
    }
    
    /** Implementation of Object factory */
    public ReportFilesPL create(final ResultSet rs) {
        // Columns are read by position, so this order must match the select list in SQL_SELECT.
        try {
            ReportFilesPL dto = new ReportFilesPL();
            int col = 1;
            dto.setId( rs.getLong(col++) );
            dto.setIdReportCheckpoint( rs.getLong(col++) );
            dto.setStatus( rs.getInt(col++) );
            dto.setReason( rs.getInt(col++) );
            // getInt returns 0 for SQL NULL, so wasNull right after the read is the only way to
            // tell a missing reason from reason 0; the same holds for backup size and new_file.
            if (rs.wasNull()) {dto.setReasonNull(true);}
            dto.setPath( rs.getString(col++) );
            dto.setSize( rs.getLong(col++) );
            dto.setBackupSize( rs.getLong(col++) );
            if (rs.wasNull()) {dto.setBackupSizeNull(true);}
            dto.setNewFile( rs.getBoolean(col++) );
            if (rs.wasNull()) {dto.setNewFileNull(true);}
            return dto;
        } catch (SQLException e) {
            // create declares no checked exceptions, so a SQLException is rethrown as the
            // unchecked DaoTransactionFailedException.
            throw new DaoTransactionFailedException("Unable to get details for dto object ReportFilesPL", e);
        }
    }
}
