/*
 * Reads report sessions from the persistence layer and turns them into figures a report can show.
 * A session row becomes a ReportSessionData. buildReportSessionData fills it by finding the
 * session's checkpoints, then the file groups and file reasons tied to those checkpoint IDs, and
 * loadGroup and loadReason copy their counts and sizes in according to backup or restore type. The
 * summary builders and buildAccountInfo then read a filled ReportSessionData to produce the
 * objects a report shows. Each database step asks DAOConnectionManager for a connection and
 * rewraps the DAO's checked exception as DaoTransactionFailedException.
 */
package com.welvolin.continuity.agent.brs.managers;

import com.welvolin.continuity.agent.brs.backup.report.BackupSessionReason;
import com.welvolin.continuity.agent.brs.backup.report.BackupSessionStatus;
import com.welvolin.continuity.agent.brs.backup.report.FileBackupReason;
import com.welvolin.continuity.agent.brs.backup.report.FileBackupStatus;
import com.welvolin.continuity.agent.brs.common.daox.ReportFilesGroupPLDaoX;
import com.welvolin.continuity.agent.brs.common.daox.ReportFilesReasonPLDaoX;
import com.welvolin.continuity.agent.brs.common.report.ReportSessionData;
import com.welvolin.continuity.agent.brs.common.report.SessionType;
import com.welvolin.continuity.agent.brs.restore.report.FileRestoreStatus;
import com.welvolin.continuity.agent.brs.restore.report.RestoreSessionReason;
import com.welvolin.continuity.agent.brs.restore.report.RestoreSessionStatus;
import com.welvolin.continuity.agent.dao.dao.ReportCheckpointPLDao;
import com.welvolin.continuity.agent.dao.dao.ReportSessionPLDao;
import com.welvolin.continuity.agent.dao.dto.ReportCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.ReportFilesGroupPL;
import com.welvolin.continuity.agent.dao.dto.ReportFilesReasonPL;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPL;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.ReportCheckpointPLDaoException;
import com.welvolin.continuity.agent.dao.exceptions.ReportFilesGroupPLDaoException;
import com.welvolin.continuity.agent.dao.exceptions.ReportFilesReasonPLDaoException;
import com.welvolin.continuity.agent.dao.exceptions.ReportSessionPLDaoException;
import com.welvolin.continuity.agent.dao.factory.ReportCheckpointPLDaoFactory;
import com.welvolin.continuity.agent.dao.factory.ReportSessionPLDaoFactory;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.report.AccountInfo;
import com.welvolin.continuity.agent.report.ProcessSummary;
import com.welvolin.continuity.agent.report.backup.BackupDataSummary;
import com.welvolin.continuity.agent.report.restore.RestoreDataSummary;
import com.welvolin.continuity.agent.util.AccountSizeCache;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;

import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Holds no fields and only static methods, so calls share no state here. The summary builders can
 * only report counts that buildReportSessionData has already loaded into the session data.
 */
public class ReportManager
{

    /**
     * Returns every stored session whose type column matches the type's id. A DAO failure surfaces
     * as the unchecked DaoTransactionFailedException, whose message names the type.
     */
    public static ReportSessionPL[] getReportSessionsByType(SessionType sessionType)
    {
        // Validate input
        if (sessionType == null)
        {
            throw new IllegalArgumentException("SessionType [sessionType] argument cannot be null");
        }

        // Create a DAO connection
        ReportSessionPLDao dao = ReportSessionPLDaoFactory.create(DAOConnectionManager.getConnection());

        // Find all reports by session type
        try
        {
            // The query is keyed on getId(), the stored code for the type, not on the enum
            // constant.
            return dao.findBySessionType(sessionType.getId());
        }
        catch (ReportSessionPLDaoException e)
        {
            throw new DaoTransactionFailedException("Failed to get report sessions by session type: " + sessionType, e);
        }
    }

    public static ProcessSummary buildProcessSummary(final ReportSessionData sessionData, final SessionType sessionType)
    {
        /*
         * Validate input
         */

        if(sessionData == null)
        {
            throw new IllegalArgumentException("ReportSessionData [sessionData] argument cannot be null");
        }

        if(sessionType == null)
        {
            throw new IllegalArgumentException("SessionType [sessionType] argument cannot be null");
        }

        /*
         * Create process summary object out of the session data
         */

        String status = "-";
        String reason = "-";
        long completedSize = 0;

        // Status and reason codes are decoded with the parser for the session's own kind, because
        // backup and restore use separate status and reason enums. A type other than BACKUP or
        // RESTORE leaves status and reason at "-" and completedSize at 0.
        switch(sessionType)
        {
        case BACKUP:
            status = BackupSessionStatus.parse(sessionData.getStatus()).getMessage();
            reason = BackupSessionReason.parse(sessionData.getReason()).getMessage();
            // Backup completed size adds the backup sizes of new and changed files, so 300 and 200
            // give 500.
            completedSize = sessionData.getBackupSizeNew() + sessionData.getBackupSizeChanged();
            break;

        case RESTORE:
            status = RestoreSessionStatus.parse(sessionData.getStatus()).getMessage();
            reason = RestoreSessionReason.parse(sessionData.getReason()).getMessage();
            // Restore completed size is the size of new files alone, with no changed-file size
            // added.
            completedSize = sessionData.getSizeNew();
            break;
        }

        // Both kinds count completed files as new plus changed, so 4 and 6 give 10. Deleted,
        // failed and error files are not included.
        long completedFiles = sessionData.getFileCountNew() + sessionData.getFileCountChanged();

        // Date reads both values as milliseconds since the epoch.
        Date startTime = new Date(sessionData.getStartTime());
        Date endTime = new Date(sessionData.getEndTime());

        return new ProcessSummary(status, reason, completedSize, completedFiles, startTime, endTime);
    }

    public static AccountInfo buildAccountInfo(final ReportSessionData sessionData)
    {
        /*
         * Validate input
         */

        if(sessionData == null)
        {
            throw new IllegalArgumentException("ReportSessionData [sessionData] argument cannot be null");
        }

        /*
         * Populate data
         */

        String username = Property.USERNAME.getValue();
        // The username comes from the USERNAME property and both sizes from the shared
        // AccountSizeCache instance rather than from sessionData.
        AccountSizeCache acc = AccountSizeCache.getInstance();
        long size = acc.getAccountSize();
        long usedSize = acc.getAccountSizeUsed();

        return new AccountInfo(username, size, usedSize);
    }

    public static BackupDataSummary buildBackupDataSummary(final ReportSessionData sessionData)
    {
        /*
         * Validate input
         */

        if(sessionData == null)
        {
            throw new IllegalArgumentException("ReportSessionData [sessionData] argument cannot be null");
        }

        /*
         * Populate data
         */

        long totalFiles = sessionData.getFileCountNew() + sessionData.getFileCountChanged();
        long totalFilesSize = sessionData.getBackupSizeNew() + sessionData.getBackupSizeChanged();
        long newFiles = sessionData.getFileCountNew();
        long newFilesSize = sessionData.getBackupSizeNew();
        long changedFiles = sessionData.getFileCountChanged();
        long changedFilesSize = sessionData.getBackupSizeChanged();
        long deletedFiles = sessionData.getFileCountDeleted();
        long failedFiles = sessionData.getFileCountFailed();
        long errorFiles = sessionData.getFileCountError();

        // Totals match buildProcessSummary: total files are new plus changed, and total size is
        // their two backup sizes. Deleted, failed and error counts are passed alongside but not
        // added into the totals.
        BackupDataSummary backupDataSummary = new BackupDataSummary(totalFiles, totalFilesSize, newFiles, newFilesSize,
                                                                    changedFiles, changedFilesSize, deletedFiles, failedFiles, errorFiles);

        return backupDataSummary;
    }

    public static RestoreDataSummary buildRestoreDataSummary(final ReportSessionData sessionData)
    {
        /*
         * Validate input
         */

        if(sessionData == null)
        {
            throw new IllegalArgumentException("ReportSessionData [sessionData] argument cannot be null");
        }

        /*
         * Populate data
         */

        long totalFiles = sessionData.getFileCountNew() + sessionData.getFileCountChanged();
        // Restore total size uses getSizeNew alone, the same figure buildProcessSummary reports as
        // completed size for a restore.
        long totalFilesSize = sessionData.getSizeNew();
        long failedFiles = sessionData.getFileCountFailed();
        long errorFiles = sessionData.getFileCountError();

        return new RestoreDataSummary(totalFiles, totalFilesSize, failedFiles, errorFiles);
    }

    public static ReportSessionData buildReportSessionData(ReportSessionPLPk pk)
    {
        // Validate
        if (pk == null)
        {
            throw new IllegalArgumentException("ReportSessionPLPk [pk] argument cannot be null");
        }

        // Create a DAO connection
        ReportSessionPLDao dao = ReportSessionPLDaoFactory.create(DAOConnectionManager.getConnection());

        try
        {
            // Loads the row and delegates to the overload below. If the lookup yields null, that
            // overload throws IllegalArgumentException rather than a DAO exception.
            return buildReportSessionData(dao.findByPrimaryKey(pk));
        }
        catch (ReportSessionPLDaoException e)
        {
            throw new DaoTransactionFailedException("Failed to retrieve Report session by primary key:" + pk, e);
        }

    }

    public static ReportSessionData buildReportSessionData(ReportSessionPL reportSession)
    {
        // Validate
        if (reportSession == null)
        {
            throw new IllegalArgumentException("ReportSessionPL [reportSession] argument cannot be null");
        }

        // Starts from the fields the session row itself carries. File counts and sizes are added
        // below only when the session has checkpoints.
        ReportSessionData sessionData = new ReportSessionData(reportSession);
        ReportCheckpointPLDao checkpointDao = ReportCheckpointPLDaoFactory.create(DAOConnectionManager.getConnection());
        try
        {
            // Find the report checkpoints via the session ID
            ReportCheckpointPL[] checkpoints = checkpointDao.findBySession(reportSession.getId());

            // Loop through checkpoints and extract their ID's
            long[] checkpointIDs = new long[checkpoints.length];

            // The checkpoint IDs are the only key used for the group and reason lookups, and each
            // execute call receives the whole array at once.
            for (int i = 0; i < checkpointIDs.length; i++)
            {
                checkpointIDs[i] = checkpoints[i].getId();
            }

            // Check if at least one checkpoint was found
            if (checkpointIDs.length > 0)
            {
                // Find all file groups referenced by the session
                ReportFilesGroupPLDaoX groupDao = new ReportFilesGroupPLDaoX(DAOConnectionManager.getConnection());

                // Each group carries a status code, a new-file flag, a file count and sizes.
                // loadGroup routes it into the matching fields of sessionData.
                for (ReportFilesGroupPL group : groupDao.execute(checkpointIDs))
                {
                    ReportManager.loadGroup(group, sessionData);
                }

                // Find all file reasons referenced by the session
                ReportFilesReasonPLDaoX reasonDao = new ReportFilesReasonPLDaoX(DAOConnectionManager.getConnection());

                // Reasons are loaded after groups, but the two write different fields, since only
                // the deleted count comes from reasons. The order therefore does not change the
                // result.
                for (ReportFilesReasonPL reason : reasonDao.execute(checkpointIDs))
                {
                    ReportManager.loadReason(reason, sessionData);
                }

                return sessionData;
            }
            else
            {
                // No checkpoint found - return the session data without file details
                return sessionData;
            }
        }
        catch (ReportCheckpointPLDaoException e)
        {
            // Each DAO exception type is wrapped separately so the message says which lookup
            // failed. Callers see only DaoTransactionFailedException.
            throw new DaoTransactionFailedException("Failed to find report checkpoint by session id for session: " + reportSession, e);
        }
        catch (ReportFilesGroupPLDaoException e)
        {
            throw new DaoTransactionFailedException("Failed to find report file groups for map ID's", e);
        }
        catch (ReportFilesReasonPLDaoException e)
        {
            throw new DaoTransactionFailedException("Failed to find report file reasons for map ID's", e);
        }
    }

    /**
     * Returns all report session data created for the given session type in the Persistent Layer.
     * 
     * @return All report sessions data created for the given session type.
     */
    public static ReportSessionData[] buildReportSessionData(final SessionType sessionType)
    {
        /*
         * Validate input
         */

        if(sessionType == null)
        {
            throw new IllegalArgumentException("SessionType [sessionType] argument cannot be null");
        }

        /*
         * Find all session data for the given session type
         */

        ReportSessionPL[] reportSessions = getReportSessionsByType(sessionType);

        List<ReportSessionData> sessionDataList = new Vector<ReportSessionData>();

        // Loop through the report sessions and fill up the result vector
        if (reportSessions.length > 0)
        {
            // Each session costs its own checkpoint query, plus a group query and a reason query
            // when checkpoints exist. N sessions therefore mean up to 3N lookups after the first.
            for (ReportSessionPL reportSession : reportSessions)
            {
                ReportSessionData sessionData = buildReportSessionData(reportSession);

                if (sessionData != null)
                {
                    sessionDataList.add(sessionData);
                }
            }
        }

        // The array is sized from the list, so it has no empty slots. With no matching sessions
        // the result is an empty array, not null.
        ReportSessionData[] result = new ReportSessionData[sessionDataList.size()];

        sessionDataList.toArray(result);

        return result;

    }

    /**
     * Copies one file group's figures into sessionData, choosing the target by session type and
     * then by file status. Completed groups set the new or changed size, backup size and count
     * according to isNewFile. Failed and error groups set only their file count, and any other
     * status is ignored. The backup and restore branches differ only in which enum decodes the
     * status code.
     */
    private static void loadGroup(final ReportFilesGroupPL group, final ReportSessionData sessionData)
    {
        switch (sessionData.getSessionType())
        {
        case BACKUP:
            switch (FileBackupStatus.parse(group.getStatus()))
            {
            case COMPLETED:
                if (group.isNewFile())
                {
                    sessionData.setSizeNew(group.getSize());
                    sessionData.setBackupSizeNew(group.getBackupSize());
                    sessionData.setFileCountNew(group.getFileCount());
                }
                else
                // changed files
                {
                    sessionData.setSizeChanged(group.getSize());
                    sessionData.setBackupSizeChanged(group.getBackupSize());
                    sessionData.setFileCountChanged(group.getFileCount());
                }
                break;

            case FAILED:
                sessionData.setFileCountFailed(group.getFileCount());
                break;

            case ERROR:
                sessionData.setFileCountError(group.getFileCount());
                break;

            }
            break;

        case RESTORE:
            switch (FileRestoreStatus.parse(group.getStatus()))
            {
            case COMPLETED:
                if (group.isNewFile())
                {
                    sessionData.setSizeNew(group.getSize());
                    sessionData.setBackupSizeNew(group.getBackupSize());
                    sessionData.setFileCountNew(group.getFileCount());
                }
                else // changed files
                {
                    sessionData.setSizeChanged(group.getSize());
                    sessionData.setBackupSizeChanged(group.getBackupSize());
                    sessionData.setFileCountChanged(group.getFileCount());
                }
                break;

            case FAILED:
                sessionData.setFileCountFailed(group.getFileCount());
                break;

            case ERROR:
                sessionData.setFileCountError(group.getFileCount());
                break;

            }
            break;
        }

    }

    /**
     * Only the backup DELETED reason is recorded, as the deleted file count. Every other backup
     * reason and all restore reasons are skipped, so a restore session never gets a deleted count
     * here.
     */
    private static void loadReason(final ReportFilesReasonPL reason, final ReportSessionData sessionData)
    {
        switch (sessionData.getSessionType())
        {
        case BACKUP:
            switch (FileBackupReason.parse(reason.getReason()))
            {
            case DELETED:
                sessionData.setFileCountDeleted(reason.getFileCount());
                break;

            default:
                // Do nothing
            }
            break;

        case RESTORE:
            // Reasons are only counted for backup sessions
            break;
        }
    }
}
