package com.welvolin.continuity.agent.scheduler.jobs.impl;

import com.welvolin.continuity.agent.scheduler.TimeScheduler;
import com.welvolin.continuity.agent.ui.AgentDesktopManager;
import com.welvolin.continuity.agent.ui.AgentFrame;
import com.welvolin.continuity.agent.ui.BackupJobOptions;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;

import java.awt.event.ActionEvent;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Quartz job that starts a backup, first asking the operator in a dialog unless the run is silent
 * or the prompt setting is off.
 */
public class BackupJob implements Job {
    
    private boolean missedExecution;
    private boolean silentExecution;
    
    /**
     * @return the silentExecution
     */
    public boolean isSilentExecution() {
        return silentExecution;
    }
    
    /**
     * @param silentExecution the silentExecution to set
     */
    public void setSilentExecution(boolean silentExecution) {
        this.silentExecution = silentExecution;
    }
    
    /**
     * @return the missedExecution
     */
    public boolean isMissedExecution() {
        return missedExecution;
    }
    
    /**
     * @param missedExecution
     *            the missedExecution to set
     */
    public void setMissedExecution(boolean missedExecution) {
        this.missedExecution = missedExecution;
    }
    
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
    	boolean backupNow = true;
    	
    	// When the run is silent or the backup prompt setting is off, no dialog is shown and
    	// backupNow stays true.
    	if ( !isSilentExecution() && SettingsCache.getInstance().getSettings().getDisplay().getBackupNotification().getDisplayPromptBackup()){
	    	BackupJobOptions optionsDialog;
	    	// A missed firing uses the misfire dialog, which receives only the trigger. A normal
	    	// firing also passes the execution context.
	    	if ( isMissedExecution()){
	    		optionsDialog = BackupJobOptions.showBackupOptionsForMisfire(AgentFrame.staticInstance, context.getTrigger());
	    	}else{
	    		optionsDialog = BackupJobOptions.showBackupOptionsForFire(AgentFrame.staticInstance, context, context.getTrigger());
	    	}
	    	// Any option other than BACKUP_NOW, including null, cancels this run.
	    	BackupJobOptions.Option opt = optionsDialog.getOption();
	    	// Does the operator want to cancel?
	    	backupNow = BackupJobOptions.Option.BACKUP_NOW.equals(opt);
    	}

    	//Silent execution, no prompt, or the operator chose to back up now.
        if ( backupNow ){
        	AgentDesktopManager desktopManager = AgentDesktopManager.getInstance();
        	// Starts the backup through the same action as the desktop's backup-now command, with
        	// this job as the event source and "job" as the command.
        	desktopManager.getBackupNowAction().actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "job"));
        	//Unset the next schedule time once the backup has been started.
        	TimeScheduler.getState().setNextScheduleTime( null);
        }
    }
}
