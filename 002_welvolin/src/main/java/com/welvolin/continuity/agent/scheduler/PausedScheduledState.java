/*
 * Scheduler state for a backup schedule that exists but is paused. schedule and disable are no-ops
 * here. enable re-enables the job, recomputes the next schedule time from the stored one, switches
 * the shared state to ENABLED_SCHEDULED, re-points the menu action at its pause action, and
 * un-pauses the tray icon and opportunistic backup. The display shows a fixed paused message for
 * the next backup.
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

public class PausedScheduledState extends SchedulerState {

    public void schedule(Jobs job, boolean options, boolean isTimeWindowSchedule,
                         String cron) throws SchedulerException,
                                             ParseException {}

    public void disable() {}

    public void enable() {
        TimeScheduler.enable(true, Jobs.BackupProcess);
        // The stored next time is passed to TimeScheduler, and its result replaces the stored
        // time, so a time that passed during the pause can be moved forward.
        setNextScheduleTime(TimeScheduler.getNextScheduleDate(getNextScheduleTime()));
        TimeScheduler.setState(ENABLED_SCHEDULED);
        // The menu action is pointed at the enabled state's pause action, not this state's.
        getDelegatorInstance().setDelegatee(ENABLED_SCHEDULED.pauseAction);
        AgentTray tray = AgentDesktopManager.getInstance().getAgentTray();
        tray.getAgentTrayIcon().enableSchedule();
        ServiceLocator.getOpportunisticBackup().setPaused(false);
    }

    public Action getAction() {
        // While paused, the shared delegator offers this state's resume action.
        getDelegatorInstance().setDelegatee(resumeAction);
        return getDelegatorInstance();
    }

    public String getNextBackupDisplay(Date time, String title) {
        // Both arguments are ignored; only the fixed paused message is returned.
        return ViewUtil.getMessage("schedule.nextbackupdisplay.paused");
    }

    public void updateDisplay() {
        // Only the next-backup and settings entries are relabeled; the last-backup entry keeps its
        // current text.
        nextBackupAction.putValue(Action.NAME, getNextBackupDisplay(null, ViewUtil.getMessage("schedule.nextbackuptime")));
        if (scheduleAction != null) {
            scheduleAction.putValue(Action.NAME, ViewUtil.getMessage("schedule.settings"));
        }
    }

    public String getLastBackupDisplay(Date time, String title, String status) {
        if (time != null) {
            return ViewUtil.getMessage("schedule.lastbackupdisplay.time", title, formatDate(time), status != null ? status : "");
        }
        return ViewUtil.getMessage("schedule.lastbackupdisplay.none", title, status != null ? status : "");
    }

    /**
     * Looked up and labeled only on the first call, then reused.
     */
    public Action getScheduleAction() {
        if (scheduleAction == null) {
            scheduleAction = AgentDesktopManager.getInstance().getScheduleAction();
            scheduleAction.putValue(Action.NAME, ViewUtil.getMessage("schedule.settings"));
        }
        return scheduleAction;
    }

    @Override
    public void initialiseState(AgentTray tray) {
        tray.getAgentTrayIcon().initializePausedScheduledState();
    }

}
