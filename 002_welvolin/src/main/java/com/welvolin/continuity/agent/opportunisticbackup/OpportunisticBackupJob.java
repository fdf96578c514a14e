package com.welvolin.continuity.agent.opportunisticbackup;

import com.welvolin.continuity.agent.ui.AgentDesktopManager;

import java.awt.event.ActionEvent;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * A job that should only be run when the opportunistic mode is turned on
 */
public class OpportunisticBackupJob implements Job {

    /**
     * Fires the same action as the desktop backup-now command, with "job" as the command string.
     * Vetoes are applied before this is reached.
     */
    public void execute(JobExecutionContext context) throws JobExecutionException {
        AgentDesktopManager desktopManager = AgentDesktopManager.getInstance();
        desktopManager.getBackupNowAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "job"));

    }

}
