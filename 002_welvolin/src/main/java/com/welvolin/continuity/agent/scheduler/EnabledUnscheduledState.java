/*
 * Scheduler state for backups that are enabled but have no schedule yet. schedule moves the shared
 * state to ENABLED_SCHEDULED only when TimeScheduler returns at least one fire date. disable moves
 * it to PAUSED_UNSCHEDULED and pauses the job, the tray icon and opportunistic backup. The display
 * methods build the same menu labels as the scheduled state, without refreshing the tray icon.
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

public class EnabledUnscheduledState extends SchedulerState {

    public void schedule(Jobs job, boolean options, boolean isTimeWindowSchedule, String cron) throws SchedulerException, ParseException {
        List<Date> trigDate = TimeScheduler.schedule(job, options, isTimeWindowSchedule, cron);
        // For example, a list whose first entry is tomorrow's run sets that as the next time and
        // switches state. A null or empty list leaves this state active.
        if (trigDate != null && ! trigDate.isEmpty()) {
            setNextScheduleTime(trigDate.get(0));
            TimeScheduler.setState(ENABLED_SCHEDULED);
            // The shared menu action is pointed at the new state's pause action so the menu
            // reflects the switch.
            getDelegatorInstance().setDelegatee(ENABLED_SCHEDULED.pauseAction);
        }
    }

    public void disable() {
        // The paused state chosen keeps the unscheduled flavour, so resuming later returns to an
        // unscheduled state.
        TimeScheduler.enable(false, Jobs.BackupProcess);
        TimeScheduler.setState(PAUSED_UNSCHEDULED);
        getDelegatorInstance().setDelegatee(PAUSED_UNSCHEDULED.resumeAction);
        AgentTray tray = AgentDesktopManager.getInstance().getAgentTray();
        tray.getAgentTrayIcon().disableSchedule();
        ServiceLocator.getOpportunisticBackup().setPaused(true);
    }

    public void enable() {}

    /**
     * The shared delegator is re-pointed at this state's pause action on each call.
     */
    public Action getAction() {
        getDelegatorInstance().setDelegatee(pauseAction);
        return getDelegatorInstance();
    }

    public String getNextBackupDisplay(Date time, String title) {
        if (time != null) {
            return ViewUtil.getMessage("schedule.nextbackupdisplay.time", title, formatDate(time));
        }
        return ViewUtil.getMessage("schedule.nextbackupdisplay.none");
    }

    /**
     * Unlike the scheduled state, this does not refresh the tray icon.
     */
    public void updateDisplay() {
        SystemSummaryModel model =
            AgentDesktopManager.getInstance().getSystemSummaryModel();
        lastBackupAction.putValue(Action.NAME, getLastBackupDisplay(model.getLastBackupDate(), ViewUtil.getMessage("schedule.lastbackup"), model.getLastBackupStatus()));
        nextBackupAction.putValue(Action.NAME, getNextBackupDisplay(getNextScheduleTime(), ViewUtil.getMessage("schedule.nextbackuptime")));
        if (scheduleAction != null) {
            scheduleAction.putValue(Action.NAME, ViewUtil.getMessage("schedule.settings"));
        }
    }

    public String getLastBackupDisplay(Date time, String title, String status) {
        if (time != null) {
            // A null status is replaced by an empty string.
            return ViewUtil.getMessage("schedule.lastbackupdisplay.time", title, formatDate(time), status != null ? status : "");
        }
        return ViewUtil.getMessage("schedule.lastbackupdisplay.none", title, status != null ? status : "");
    }

    /**
     * Created and labeled lazily from the desktop manager on first request.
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
        tray.getAgentTrayIcon().initializeEnabledScheduleState();        
    }

}
