/*
 * Fills the system summary shown for backups from the report session table and the account size
 * cache. loadImpl first reads the most recent backup session, for its start date and status
 * message. It then reads the most recent completed backup session, for the last successful date.
 * Last, it copies the total and used account size from the shared cache. A DAO failure aborts the
 * load as an unchecked DaoTransactionFailedException.
 */
package com.welvolin.continuity.agent.brs.common;

import com.welvolin.continuity.agent.brs.backup.report.BackupSessionStatus;
import com.welvolin.continuity.agent.brs.common.report.SessionType;
import com.welvolin.continuity.agent.dao.dao.ReportSessionPLDao;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPL;
import com.welvolin.continuity.agent.dao.exceptions.ReportSessionPLDaoException;
import com.welvolin.continuity.agent.dao.factory.ReportSessionPLDaoFactory;
import com.welvolin.continuity.agent.ui.SystemSummaryModel;
import com.welvolin.continuity.agent.util.AccountSizeCache;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;

import java.sql.Connection;
import java.util.Date;

public class FPSystemSummaryModel extends SystemSummaryModel {
    
    protected void loadImpl() {
        final Connection conn = DAOConnectionManager.getConnection();
        final ReportSessionPLDao dao = ReportSessionPLDaoFactory.create(conn);
        try {
            // get last backup session data
            final ReportSessionPL lastBackupReportSession = dao.findLastBySessionType(SessionType.BACKUP.getId());
            // With no backup session recorded, the last backup date and status keep whatever
            // values the model already had.
            if(lastBackupReportSession!=null) {
                // Date(long) treats the stored start time as milliseconds since the epoch.
                this.setLastBackupDate(new Date(lastBackupReportSession.getStartTime()));
                // The stored numeric status is parsed back into a BackupSessionStatus so that its
                // display message is shown, not the raw code.
                this.setLastBackupStatus(BackupSessionStatus.parse(lastBackupReportSession.getStatus()).getMessage());
            }
            
            // get last SUCCESSFUL backup session
            final ReportSessionPL lastSuccessfulBackupReportSession = dao.findLastByStatusAndSessionType(SessionType.BACKUP.getId(), BackupSessionStatus.COMPLETED.getId());
            // A null result, meaning no backup has ever completed, leaves the last successful date
            // unset.
            if(lastSuccessfulBackupReportSession!=null) {
                this.setLastSuccessfulBackupDate(new Date(lastSuccessfulBackupReportSession.getStartTime()));
            }
            
            // Sizes come from the cache, not the database, and are set only when both queries
            // above succeeded.
            final AccountSizeCache accountSizeCache = AccountSizeCache.getInstance();
            this.setAccountSize(accountSizeCache.getAccountSize());
            this.setAccountSizeUsed(accountSizeCache.getAccountSizeUsed());
        } catch(ReportSessionPLDaoException e) {
            throw new DaoTransactionFailedException("Failed to load report session data for system summary", e);
        }
    }
}
