/*
 * Quartz job that runs the server database hot copy through the admin service. It runs only while
 * the server guard is blocking connections and counts no active sessions. Otherwise it logs a
 * warning and does nothing. DatabaseHotCopyTriggerListener blocks the guard before a run and
 * unblocks it when the trigger completes.
 */
package com.welvolin.continuity.server.scheduling.quartz;

import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.dbbackup.BackupDerbyDatabaseException;
import com.welvolin.continuity.server.guard.BRSServerGuard;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class DatabaseHotCopyJob extends QuartzJobBean {
    private static final Logger LOG = Logger.getLogger(DatabaseHotCopyJob.class);

    public static final String NAME = "databaseHotCopyJob";
    public static final String GROUP = "welvolin";

    private RemoteAdminService adminService;

    private BRSServerGuard serverGuard;

    public void setAdminService(RemoteAdminService adminService) {
        this.adminService = adminService;
    }

    /**
     * @param serverGuard the serverGuard to set
     */
    public void setServerGuard(BRSServerGuard serverGuard) {
        this.serverGuard = serverGuard;
    }


    @Override
    protected void executeInternal(JobExecutionContext context) throws JobExecutionException {

        // Both conditions must hold at run time. A guard that is unblocked, or one that still has
        // sessions, leads only to the warning.
        if (serverGuard.isServerBlocked() && serverGuard.numberOfActiveSessions() <= 0) {
            try {
                adminService.runServerDatabasesHotCopy();
            } catch (BackupDerbyDatabaseException e) {
                // A backup failure is rethrown unchecked, so the run ends with an exception and
                // not quietly.
                throw new RuntimeException("Unable to execute database hot copy job.", e);
            }
        } else {
            LOG.warn("The database hot copy job can not execute while there are active backup connections running.");
        }

    }

}
