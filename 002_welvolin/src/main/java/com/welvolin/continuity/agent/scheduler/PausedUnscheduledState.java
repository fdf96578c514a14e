/*
 * Represents the agent when backups are paused and no schedule exists, so schedule requests and
 * disable calls have no effect. Enabling resumes the backup job and switches the shared scheduler
 * state to ENABLED_UNSCHEDULED. It then repoints the one shared tray menu action to that state's
 * pause action and unpauses opportunistic backup. Until then, the tray offers resume and the
 * next-backup text always reads as paused.
 */
package com.welvolin.continuity.agent.scheduler;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.scheduler.jobs.Jobs;
import com.welvolin.continuity.agent.ui.AgentDesktopManager;
import com.welvolin.continuity.agent.ui.AgentTray;
import com.welvolin.continuity.agent.ui.ViewUtil;

import java.text.ParseException;
import java.util.Date;

import javax.swing.Action;

import org.quartz.SchedulerException;

/**
 * Describes behaviour for the Agent when it is in a paused but unscheduled state, i.e. It will not produce any more
 * backups but they maybe defined in the future.
 *
 */
@SuppressWarnings("serial")
public class PausedUnscheduledState extends SchedulerState {

    /*
     * Will not schedule any backups
     */
    public void schedule(Jobs job, boolean options, boolean isTimeWindowSchedule, String cron) throws SchedulerException, ParseException {
    }

    /**
     * Already paused, so there is nothing further to disable.
     */
    public void disable() {
    }

    public void enable() {
        TimeScheduler.enable(true, Jobs.BackupProcess);
        TimeScheduler.setState(ENABLED_UNSCHEDULED);
        // The delegator is static and shared by all states, so this renames and rewires the one
        // tray menu item in place rather than creating a new action.
        getDelegatorInstance().setDelegatee(ENABLED_UNSCHEDULED.pauseAction);
        AgentTray tray = AgentDesktopManager.getInstance().getAgentTray();
        tray.getAgentTrayIcon().enableSchedule();
        ServiceLocator.getOpportunisticBackup().setPaused(false);
    }

    public Action getAction() {
        // Repointing the shared delegator makes the single tray item both read and act as "resume"
        // while this state is current.
        getDelegatorInstance().setDelegatee(resumeAction);
        return getDelegatorInstance();
    }


    @Override
    public String getNextBackupDisplay(Date schedule, String msg) {
        // Both arguments are ignored; with no schedule there is no time to show.
        return ViewUtil.getMessage("schedule.nextbackupdisplay.paused");
    }


    public void updateDisplay() {
        nextBackupAction.putValue(
                Action.NAME,
                getNextBackupDisplay(null, ViewUtil.getMessage("schedule.nextbackuptime")));
        // scheduleAction is static and only set by getScheduleAction, so it may still be null
        // here.
        if( scheduleAction != null )
            scheduleAction.putValue(Action.NAME, ViewUtil.getMessage("schedule.settings"));
    }

    @Override
    public String getLastBackupDisplay(Date backupDate, String msg, String status) {
        // A null status is turned into an empty string so the message never contains the text
        // "null".
        if( backupDate != null ) {
            return ViewUtil.getMessage("schedule.lastbackupdisplay.time",
                    msg,
                    formatDate(backupDate),
                    status != null? status : "");
        } else {
            return ViewUtil.getMessage("schedule.lastbackupdisplay.none",
                    msg,
                    status != null? status : "");
        }
    }


    @Override
    public Action getScheduleAction() {
        // Lazily fetched once from the desktop manager and shared through the static field by
        // every state.
        if (scheduleAction == null) {
            scheduleAction = AgentDesktopManager.getInstance().getScheduleAction();
            scheduleAction.putValue(Action.NAME, ViewUtil.getMessage("schedule.settings"));
        }

        return scheduleAction;
    }

    public void initialiseState(AgentTray agentTray) {
        agentTray.getAgentTrayIcon().initializePausedScheduledState();
    }

}
