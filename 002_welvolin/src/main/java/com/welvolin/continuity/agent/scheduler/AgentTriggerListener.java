/*
 * Decides what happens to the scheduled backup job at each stage of its Quartz trigger's life.
 * When the backup trigger misfires, it records the trigger's cron and either moves the run to one
 * minute from now (inside the time window and past the scheduled time) or re-applies the recorded
 * cron. Before each run it vetoes the job outside the time window, for a disabled account, or
 * while a backup is running, and it snoozes the job while a restore is running. The misfire flag
 * and recorded cron are shared across the callbacks. triggerFired copies the flag onto the job,
 * and triggerComplete clears it and restores the cron.
 */
package com.welvolin.continuity.agent.scheduler;

import com.welvolin.continuity.agent.AccountStatus;
import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.process.ProcessRegistry;
import com.welvolin.continuity.agent.scheduler.cronparser.TimeParser;
import com.welvolin.continuity.agent.scheduler.expression.Cron;
import com.welvolin.continuity.agent.scheduler.expression.CronField;
import com.welvolin.continuity.agent.scheduler.jobs.Jobs;
import com.welvolin.continuity.agent.scheduler.jobs.impl.BackupJob;

import java.text.ParseException;
import java.util.Calendar;

import org.apache.log4j.Logger;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerListener;

/** Trigger listener for the scheduled backup job */
public class AgentTriggerListener implements TriggerListener {
	private static final Logger log = Logger.getLogger(AgentTriggerListener.class);

    /**
     * Listener name, set by setName and returned by getName.
     */
    private String name;
    /**
     * Set on a backup misfire and cleared in triggerComplete; triggerFired passes it to the
     * BackupJob as the missed-execution flag.
     */
    private boolean misfired;
    /**
     * Cron of the backup trigger as recorded at the last misfire; the reschedules in the other
     * callbacks reuse it, and have nothing to restore while none has been recorded.
     */
    private String cronExpression;

    public void setName(String name) {this.name = name;}

    public String getName() {return name;}

    public void triggerMisfired(Trigger trigger) {
        if (trigger.getJobName().equals(Jobs.BackupProcess.getName())) {
            misfired = true;
            // The backup trigger must be a CronTrigger here; any other trigger type fails this
            // cast.
            cronExpression = ((CronTrigger)trigger).getCronExpression();

            if (shouldReschedule()) {
                // The catch-up run is aimed one minute ahead. A misfire seen at 14:30:20 targets
                // 14:31:20, which getRescheduleCron turns into hour 14 and minute 31.
                Calendar now = Calendar.getInstance();
                now.add(Calendar.SECOND, 60);

                // Both bounds use today's date. The target must fall before the window's end and
                // after the hour and minute the recorded cron was set for.
                if (isBeforeEndOfTimeWindow(now) && afterScheduledCron(cronExpression, now)) {
                    /*
                    * Misfired within time window.
                    * Trigger backup instantly within the time window
                    */
                    RescheduleInstruction.getInstance().reschedule(getRescheduleCron(now));
                    return;
                }
            }

            // Outside the window, or when the catch-up target misses either bound, the recorded
            // cron is applied again unchanged.
            RescheduleInstruction.getInstance().reschedule(cronExpression);
        }
    }

    /**
     * Returning true stops this run. Only the backup trigger, matched by trigger name, is ever
     * vetoed.
     */
    public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) {
        if (Jobs.BackupProcess.getTriggerName().equals(trigger.getName())) {
            // For a time-window schedule the answer rests only on the window, so the account and
            // running-process checks below are not reached.
            if (TimeWindowUtil.isTimeWindowSchedule()) {
                boolean isInTimeWindow = TimeWindowUtil.isInTimeWindow();
                if (!isInTimeWindow) {
                    // The cron stays null until the first misfire, so before that there is nothing
                    // to restore.
                    if (cronExpression != null) {
                        RescheduleInstruction.getInstance().reschedule(cronExpression);
                    }
                    log.info("Backup job will not run as the current time is not in the time window");
                    return true;
                }
                return false;
            }

            AccountStatus accountStatus = Agent.getInstance().getAccountStatus();
            if (! accountStatus.isEnabled()) {
                log.debug("Account is disabled, scheduled backup run ignored");
                return true;
            }

            if(ProcessRegistry.isProcessRunning("backup_process")) {
                log.warn("A Backup is already running. Scheduled backup run was ignored");
                return true;                
            }

            if (ProcessRegistry.isProcessRunning("restore_process")) {
                // A running restore postpones the backup by two minutes instead of dropping it.
                ClockTime snoozeTime = new ClockTime(2, TimeUnit.MINUTE);
                log.warn("A Restore is already running. Snoozing scheduled backup for " + snoozeTime);
				// The Snoozer is built from the execution context when there is one, and from the
				// trigger alone otherwise.
				Snoozer snoozer = (context != null) ? new Snoozer(context) : new Snoozer(trigger);
				try {
					snoozer.snooze(snoozeTime);
				} catch (SchedulerException e) {
					log.error("Failed to snooze scheduled backup", e);
				}
                // The run is vetoed even when the snooze fails, so a failed snooze skips this
                // backup.
                return true;
            }
        }
        return false;
    }

    public void triggerFired(Trigger trigger, JobExecutionContext context) {
    	if (trigger.getJobName().equals(Jobs.BackupProcess.getName())) {
			// Unlike vetoJobExecution, this needs a non-null context.
			Job job = context.getJobInstance();
			if (job instanceof BackupJob) {
				JobDataMap map = context.getMergedJobDataMap();
				// A missing silent key counts as a normal, non-silent run.
				boolean silent = (map.containsKey(JobDataMapKeys.SILENT_TRIGGER_KEY)) ? map.getBoolean(JobDataMapKeys.SILENT_TRIGGER_KEY) : false;
				BackupJob backupJob = (BackupJob)job;
				backupJob.setMissedExecution(misfired);
				backupJob.setSilentExecution(silent);
			}
		}
    }

    public void triggerComplete(Trigger trigger, JobExecutionContext context,
                                int triggerInstructionCode) {
        if (trigger.getJobName().equals(Jobs.BackupProcess.getName())) {
            // Clearing the flag keeps the next regular run from being reported as missed.
            misfired = false;
            // This undoes a one-minute catch-up cron set in triggerMisfired, but only when a time
            // window exists and a cron was recorded.
            if (TimeWindowUtil.getTimeWindow() != null && cronExpression != null) {
                RescheduleInstruction.getInstance().reschedule(cronExpression);
            }
        }
    }

    /**
     * Needs a configured time window. triggerMisfired reaches this only after shouldReschedule has
     * confirmed one.
     */
    private boolean isBeforeEndOfTimeWindow(Calendar now) {
        Calendar endOfTimeWindow = convertToToday(TimeWindowUtil.getTimeWindow().
                                                                getEnd());
        return now.before(endOfTimeWindow);
    }

    /**
     * Only the first value of the hour and minute fields counts. For a cron set to 14:00 and a
     * target of 14:31 this returns true; seconds keep the current clock value.
     */
    private boolean afterScheduledCron(String cronExpression, Calendar now) {
        try {
            Cron cron = TimeParser.parseTime(cronExpression);
            Calendar cronCal = Calendar.getInstance();
            cronCal.set(Calendar.HOUR_OF_DAY,
                        cron.getHours().getFrom().getValue());
            cronCal.set(Calendar.MINUTE, cron.getMinutes().getFrom().getValue());

            return now.after(cronCal);
        } catch (ParseException e) {
            // A cron that fails to parse is rethrown unchecked and ends the misfire handling.
            throw new RuntimeException(e);
        }
    }

    private String getRescheduleCron(Calendar now) {
        try {
            Cron cron = TimeParser.parseTime(cronExpression);
            // Only the minute and hour are replaced; every other field of the recorded cron stays
            // as it was.
            cron.set(CronField.MINUTE, String.valueOf(now.get(Calendar.MINUTE)));
            cron.set(CronField.HOUR,
                     String.valueOf(now.get(Calendar.HOUR_OF_DAY)));

            return cron.toString();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True only when a time window is configured and the current time falls inside it.
     */
    private boolean shouldReschedule() {
        boolean inTimeWindow = TimeWindowUtil.isInTimeWindow();

        if (TimeWindowUtil.getTimeWindow() != null && inTimeWindow) {
            return true;
        }
        return false;
    }

    /**
     * Keeps today's date and current seconds, and takes only the hour and minute from the given
     * calendar.
     */
    private Calendar convertToToday(Calendar date) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
        today.set(Calendar.MINUTE, date.get(Calendar.MINUTE));
        return today;
    }
}
