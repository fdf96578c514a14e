/*
 * Scheduler state for backups that are enabled and have a schedule. schedule re-registers the job
 * through TimeScheduler and keeps the first fire date as the next schedule time. disable switches
 * the shared state to PAUSED_SCHEDULED, points the shared menu action at that state's resume
 * action, marks the tray icon as disabled, and pauses opportunistic backup. updateDisplay relabels
 * the last-backup, next-backup and settings menu entries from the summary model. enable does
 * nothing, since this state is already enabled.
 */
package com.welvolin.continuity.agent.scheduler;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.scheduler.jobs.Jobs;
import com.welvolin.continuity.agent.ui.AgentDesktopManager;
import com.welvolin.continuity.agent.ui.AgentTray;
import com.welvolin.continuity.agent.ui.SystemSummaryModel;
import com.welvolin.continuity.agent.ui.ViewUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.swing.Action;

import org.quartz.SchedulerException;

public class EnabledScheduledState extends SchedulerState {

    public void schedule(Jobs job, boolean options, boolean isTimeWindowSchedule,
                         String cron) throws SchedulerException,
                                             ParseException {
        // The state stays ENABLED_SCHEDULED whatever this returns. A null or empty list leaves the
        // previous next schedule time in place.
        List<Date> trigDate = TimeScheduler.schedule(job, options,
                                                     isTimeWindowSchedule,
                                                     cron);
        if (trigDate != null && !trigDate.isEmpty())
            setNextScheduleTime(trigDate.get(0));
    }

    public void disable() {
        // The job is disabled first, then the state switches and the UI updates, so the tray shows
        // the paused state only after the scheduler has stopped the job.
        TimeScheduler.enable(false, Jobs.BackupProcess);
        TimeScheduler.setState(PAUSED_SCHEDULED);
        getDelegatorInstance().setDelegatee(PAUSED_SCHEDULED.resumeAction);
        AgentTray tray = AgentDesktopManager.getInstance().getAgentTray();
        tray.getAgentTrayIcon().disableSchedule();
        ServiceLocator.getOpportunisticBackup().setPaused(true);
    }

    public void enable() {}
    
    /**
     * The delegator is shared across states, so each getAction call re-points it at this state's
     * pause action before returning it.
     */
    public Action getAction() {
        getDelegatorInstance().setDelegatee(pauseAction);
        return getDelegatorInstance();
    }

    public String getNextBackupDisplay(Date time, String title) {
        if (time != null) {
            return ViewUtil.getMessage("schedule.nextbackupdisplay.time", 
                                       title, formatDate(time));
        }
        return ViewUtil.getMessage("schedule.nextbackupdisplay.none");
    }

    /**
     * Also refreshes the tray icon, but only once the tray has been initialized.
     */
    public void updateDisplay() {
        SystemSummaryModel model =
            AgentDesktopManager.getInstance().getSystemSummaryModel();
        lastBackupAction.putValue(Action.NAME,
                                  getLastBackupDisplay(model.getLastBackupDate(), 
                                                       ViewUtil.getMessage("schedule.lastbackup"), 
                                                       model.getLastBackupStatus()));
        nextBackupAction.putValue(Action.NAME,
                                  getNextBackupDisplay(getNextScheduleTime(), 
                                                       ViewUtil.getMessage("schedule.nextbackuptime")));
        if (scheduleAction != null) {
            scheduleAction.putValue(Action.NAME, 
                                    ViewUtil.getMessage("schedule.settings"));
        }
        if (AgentDesktopManager.getInstance().isAgentTrayInitialized()) {
            AgentDesktopManager.getInstance().getAgentTray().updateTrayIcon(false);
        }
    }

    /**
     * A null status is shown as an empty string so the message still formats.
     */
    public String getLastBackupDisplay(Date time, String title, String status) {
        if (time != null) {
            return ViewUtil.getMessage("schedule.lastbackupdisplay.time", 
                                       title, formatDate(time), 
                                       status != null ? status : "");
        }
        return ViewUtil.getMessage("schedule.lastbackupdisplay.none", title, 
                                   status != null ? status : "");
    }

    /**
     * Fetched and labeled once on first use; updateDisplay relabels it only after that.
     */
    public Action getScheduleAction() {
        if (scheduleAction == null) {
            scheduleAction = 
                    AgentDesktopManager.getInstance().getScheduleAction();
            scheduleAction.putValue(Action.NAME, 
                                    ViewUtil.getMessage("schedule.settings"));
        }
        return scheduleAction;
    }

    @Override
    public void initialiseState(AgentTray tray) {
        tray.getAgentTrayIcon().initializeEnabledScheduleState();        
    }
}
