package com.welvolin.continuity.agent.scheduler;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.opportunisticbackup.OpportunisticBackup;
import com.welvolin.continuity.agent.scheduler.jobs.Jobs;
import com.welvolin.continuity.agent.ui.AgentDesktopManager;
import com.welvolin.continuity.agent.ui.AgentTray;
import com.welvolin.continuity.agent.ui.SystemSummaryModel;
import com.welvolin.continuity.agent.ui.SystemSummaryModelListener;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;

import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

import org.quartz.SchedulerException;

/**
 * Encapsulates an {@link Action} and determines what concrete implementation of that Action should be created
 * for the scheduler. It decides this by determining if jobs are scheduled or paused.
 * Will also display the date on the tray menu for the next scheduled backup.
 * 
 */
@SuppressWarnings("serial")
public abstract class SchedulerState implements SystemSummaryModelListener  {

    /**
     * These singletons must stay declared before the static state field, so initialiseState can
     * return them. Otherwise they would still be null when it runs.
     */
    public final static SchedulerState PAUSED_SCHEDULED = new PausedScheduledState();
    public final static SchedulerState PAUSED_UNSCHEDULED = new PausedUnscheduledState();
    public final static SchedulerState ENABLED_SCHEDULED = new EnabledScheduledState();
    public final static SchedulerState ENABLED_UNSCHEDULED = new EnabledUnscheduledState();

    public static final String TIME_FORMAT = "hh:mm a";
    public static final String DATE_FORMAT = "EEE dd MMM yyyy ";

    /**
     * Determines what action is currently available from the scheduler state.
     */
    public static SchedulerState state = initialiseState();

    /**
     * These are assigned by initialiseState while the class initialises. They must keep no
     * initialiser, or it would overwrite those values.
     */
    protected static Action nextBackupAction;
    protected static Action lastBackupAction;
    protected static Action scheduleAction;

    private SimpleDateFormat dateFormatter;
    /**
     * Set by initialiseState and later by setNextScheduleTime; it has no initialiser for the same
     * reason as the actions above.
     */
    private static Date nextScheduleTime;

    private static ActionDelegator delegator;
    private static ActionDelegator scheduleDelegator = new ActionDelegator();
    private static Icon nextIcon;

    /**
     * Resume and Pause call the enable and disable of the state that owns them.
     */
    protected Action resumeAction = new AbstractAction(ViewUtil.getMessage("schedule.resume")) {
        public void actionPerformed(ActionEvent e) {
            enable();
        }
    };

    protected Action pauseAction = new AbstractAction(ViewUtil.getMessage("schedule.pause")) {
        public void actionPerformed(ActionEvent e) {
            disable();
        }
    };

    /**
     * One delegator is shared by all states: each state re-points it at its own action instead of
     * swapping menu items.
     */
    protected ActionDelegator getDelegatorInstance() {
        if( delegator == null ) {
            delegator = new ActionDelegator();
        }
        return delegator;
    }

    public abstract Action getScheduleAction();

    /**
     * Performs a lookup on the {@link TimeScheduler} class to find our what mode the Agent is in and sets the
     * appropriate action.
     * @return Should not be null
     */
    private static SchedulerState initialiseState() {
        // The paused flag and the presence of a next fire time together pick one of the four
        // states. This is decided once, at class load.
        boolean paused = TimeScheduler.isJobPaused(Jobs.BackupProcess.getJob());

    	nextScheduleTime = TimeScheduler.getNextScheduleDate(null);
        nextIcon = ImageLoader.loadImageIcon("nextbackuptime_tray_menu.png");

        nextBackupAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            }
        };

        lastBackupAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            }
        };

        if( paused && nextScheduleTime == null) {
            return PAUSED_UNSCHEDULED;
        }
        else if( paused && nextScheduleTime != null) {
            return PAUSED_SCHEDULED;
        }
        else if(!paused && nextScheduleTime != null ) {
            return ENABLED_SCHEDULED;
        }
        else if(!paused && nextScheduleTime == null) {
            return ENABLED_UNSCHEDULED;
        }
        else {
            return null;
        }
    }

    /**
     * Initialize the AgentTray.
     * @param agentTray AgentTray to initialize.
     */
    public abstract void initialiseState(AgentTray agentTray);

    /**
     * Schedules the main scheduler. If a Schedule already exists, then it will be replaced with this new one.
     * @param job The way the job should be scheduled.
     * @param options Determined if the time window and bandwidth options should be used (if set).
     * @param isTimeWindowSchedule Indicates if the job being scheduled should use the Time Window Schedule. (if active).
     * @throws SchedulerException Problems scheduling job.
     * @throws ParseException Problems parsing cron expression.
     */
    public abstract void schedule(Jobs job, boolean options, boolean isTimeWindowSchedule, String cron) throws SchedulerException, ParseException;

    /**
     * Performs the action required when disabling the Schedule.
     */
    public abstract void disable();

    /**
     * Performs the action required when enabling the Schedule.
     */
    public abstract void enable();

    public abstract Action getAction();

    /**
     * Update the displayed schedule information. This should be called when the schedule times have been
     * updated.
     */
    public abstract void updateDisplay();

    /**
     * Get the text to display the next scheduled backup. Uses the specified time.
     * @param nextSchedule Date of next scheduled backup.
     * @param title Title/label for the display.
     */
    public abstract String getNextBackupDisplay(Date nextSchedule, String title);

    /**
     * Get the text to display the last scheduled backup time.  Uses the specified time.
     * @param lastBackupDate Date/time of last backup.
     * @param title Title/label for the display.
     * @param status Status of last backup.
     */
    public abstract String getLastBackupDisplay(Date lastBackupDate, String title, String status);

    /**
     * Get the text to display the next scheduled backup time. Uses the default time.
     */
    public String getNextBackupDisplay() {
        return getNextBackupDisplay(nextScheduleTime, ViewUtil.getMessage("schedule.nextbackuptime"));
    }

    public String getLastBackupDisplay(String title, String status) {
        return getLastBackupDisplay(AgentDesktopManager.getInstance().getSystemSummaryModel().getLastBackupDate(), title, status);
    }

    protected String formatDate(Date date) {
        // A null date gives an empty string. Otherwise the date pattern, which ends in a space, is
        // followed by a 12-hour time with an AM/PM marker.
        StringBuffer display = new StringBuffer();
        if (date != null) {
            dateFormatter = new SimpleDateFormat(DATE_FORMAT);
            display.append(dateFormatter.format(date));
            dateFormatter.applyPattern(TIME_FORMAT);
            display.append(dateFormatter.format(date));
        }
        return display.toString();
    }

    /**
     * A stable Action whose behaviour and label come from a swappable delegatee. actionPerformed
     * throws NullPointerException if no delegatee has been set.
     */
    static class ActionDelegator extends AbstractAction {
        Action delegatee;

        public ActionDelegator() {
            super();
        }

        public ActionDelegator(String name, Icon icon) {
            super(name, icon);
        }

        public ActionDelegator(String name) {
            super(name);
        }

        public ActionDelegator(Action action) {
            super((String) action.getValue(Action.NAME), (Icon) action.getValue(Action.SMALL_ICON));
            this.delegatee = action;
        }

        public void actionPerformed(ActionEvent e) {
            delegatee.actionPerformed(e);
        }

        public Action getDelegatee() {
            return delegatee;
        }

        /**
         * Copies the name and icon so the menu item shows the delegatee's label. Later changes to
         * the delegatee's own values are not followed.
         */
        public void setDelegatee(Action action) {
            this.delegatee = action;
            putValue(Action.NAME, delegatee.getValue(Action.NAME));
            putValue(Action.SMALL_ICON, delegatee.getValue(Action.SMALL_ICON));
        }
    }

    public static Date getNextScheduleTime() {
        return nextScheduleTime;
    }

    public Action getLastBackupAction() {
        // Registers this state so that modelChanged refreshes the label whenever the backup
        // summary changes.
        AgentDesktopManager.getInstance().getSystemSummaryModel().addModelListener(this);
        lastBackupAction.putValue(Action.NAME, getLastBackupDisplay(null, ViewUtil.getMessage("schedule.lastbackup"), null));
        return lastBackupAction;
    }

    public void setLastBackupAction(Action lastBackupAction) {
        SchedulerState.lastBackupAction = lastBackupAction;
    }

    public Action getNextBackupAction() {
        nextBackupAction.putValue(
                    Action.NAME,
                    getNextBackupDisplay(nextScheduleTime, ViewUtil.getMessage("schedule.nextbackuptime")));
        nextBackupAction.putValue(Action.SMALL_ICON, nextIcon);
        return nextBackupAction;
    }

    public void setNextBackupAction(Action nextBackupAction) {
        SchedulerState.nextBackupAction = nextBackupAction;
    }

    public Action getPauseAction() {
        return pauseAction;
    }


    public Action getResumeAction() {
        return resumeAction;
    }

    public void modelChanged(SystemSummaryModel model) {
        StringBuffer buf = new StringBuffer();
        buf.append(
                getLastBackupDisplay(model.getLastBackupDate(), ViewUtil.getMessage("schedule.lastbackup"), model.getLastBackupStatus())
            );
        lastBackupAction.putValue(Action.NAME, buf.toString());
    }

    protected static  ActionDelegator getScheduleDelegator() {
        return scheduleDelegator;
    }

    public void setNextScheduleTime(Date nextScheduleTime) {
        OpportunisticBackup opportunisticBackup = ServiceLocator.getOpportunisticBackup();
        // While opportunistic backup is on, its next run time is used and the given date is
        // ignored.
        if (opportunisticBackup.isModeOn()) {
            SchedulerState.nextScheduleTime = opportunisticBackup.getNextRunTime();
        } else {
            SchedulerState.nextScheduleTime = TimeScheduler.getNextScheduleDate(nextScheduleTime);
        }
        // Refreshes the menu labels according to the state this is called on.
        updateDisplay();
    }
}
