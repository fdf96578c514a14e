package com.welvolin.continuity.server.scheduling.quartz;

import com.welvolin.continuity.common.util.TimeUtil;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.guard.BRSServerGuard;
import com.welvolin.continuity.server.scheduling.Constants;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.StopWatch;
import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerListener;
import org.springframework.richclient.util.Assert;

/**
 * Gates only the hot copy job. Inside the hour window it blocks new connections and waits briefly
 * for sessions to drain; if they do not drain, it snoozes the job 10 minutes. Outside the window
 * it vetoes and unblocks. Other jobs pass through untouched.
 */
public class DatabaseHotCopyTriggerListener implements TriggerListener {

    private static final Logger LOG = Logger.getLogger(DatabaseHotCopyTriggerListener.class);

    private static final String DATABASE_HOT_COPY_TRIGGER_LISTENER_NAME = "databaseHotCopyTriggerListener";
    private static final String SNOOZE_TRIGGER = "databaseHotCopyTrigger-snooze";
    private static final String GROUP = DatabaseHotCopyJob.GROUP;

    private BRSServerGuard brsServerGuard;
    private ServerContinuityConfiguration serverContinuityConfiguration;

    protected void init() {
        Assert.notNull(brsServerGuard, "The server guard must be specified.");
    }

    /**
     * @param brsServerGuard the brsServerGuard to set
     */
    public void setBrsServerGuard(BRSServerGuard brsServerGuard) {
        this.brsServerGuard = brsServerGuard;
    }

    /**
     * @param serverContinuityConfiguration the serverContinuityConfiguration to set
     */
    public void setServerContinuityConfiguration(ServerContinuityConfiguration serverContinuityConfiguration) {
        this.serverContinuityConfiguration = serverContinuityConfiguration;
    }

    /**
     * Returns the current hour
     */
    private int getHour() {

        // Uses the JVM default time zone, so the window follows server local time.
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public String getName() {
        return DATABASE_HOT_COPY_TRIGGER_LISTENER_NAME;
    }

    public void triggerFired(Trigger trigger, JobExecutionContext context) {
    }

    public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) {
        // Snooze triggers carry this same job name, so they are gated here too.
        if (!trigger.getJobName().equalsIgnoreCase(DatabaseHotCopyJob.NAME)) {
            return false;
        }

        // Compared by job class. A scheduler error counts as not running.
        if (isJobRunning(context)) {
            LOG.warn(String.format(
                "There is a already a '%s' job running", context.getJobDetail().getJobClass()));
            return true;
        }

        // We are at the time to run the hot copy, block all incoming connections around this time
        if (inTimeWindow(context) && !brsServerGuard.isServerBlocked()) {

            LOG.info("Reached Database Hot Copy time window.");
            LOG.info("Blocking server connections.");

            // Signal the server guard to block incoming connections.
            brsServerGuard.signalBlockIncomingConnections();

            LOG.info("Blocked server connections.");
        }

        // The blocking of connections may end if the hot copy window has expired
        if (!inTimeWindow(context) & brsServerGuard.isServerBlocked()) {
            LOG.info("Time window for Database Hot Copy has expired.");
            LOG.info("Unblocking server connections.");

            brsServerGuard.signalUnblockIncomingConnections();

            LOG.info("Unblocked server connections.");
        }

        // Remove any previous triggers that may exist for snoozing out of the hot copy job
        removeSnoozeJob(context);

        // Hot copy job can only run if the server no longer has active connections and the current time is valid.
        if (hasActiveBackupConnections() && inTimeWindow(context)) {
            // Snooze the job so that it is rescheduled to run at a later time and we don't
            // need to wait for another trigger to wake up to try again.
            addSnoozeJob(trigger, context, 10, TimeUnit.MINUTES);
            return true;
        }
        else if (!inTimeWindow(context)) {
            LOG.info("Time window expired, Database Hot Copy will be scheduled to run at " +
                    "the next configured Hot Copy time window.");
        }

        // If the current time is out of the job window veto job execution
        return !inTimeWindow(context);
    }

    /**
     * Removes any pending snooze trigger for the hot copy job.
     */
    private void removeSnoozeJob(JobExecutionContext context) {

        try {
            Scheduler scheduler = getScheduler(context);
            // Has no effect when no snooze trigger exists.
            scheduler.unscheduleJob(SNOOZE_TRIGGER, GROUP);
        } catch (SchedulerException e) {
            throw new RuntimeException("Unable to reschedule database hot copy.", e);
        }
    }

    /**
     * Loop back to check if there are any active connections after waiting 100 milliseconds.
     *
     * @return true if active connections remain after about 2.5 seconds
     */
    private boolean hasActiveBackupConnections() {
        // Polls every 100 ms. Returns false as soon as no sessions remain, and true once more than
        // 2500 ms pass with sessions still active.
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        while (brsServerGuard.numberOfActiveSessions() > 0) {
            try {
                // An interrupt is swallowed and polling continues.
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }

            // This conversion is an identity, so the limit is simply 2500 ms.
            if (stopWatch.getTime() > TimeUnit.MILLISECONDS.convert(2500, TimeUnit.MILLISECONDS)) {
                return true;
            }
        }
        return false;

    }

    private boolean isJobRunning(JobExecutionContext context) {

        // First check if there is already a job running
        List<JobExecutionContext> jobs = null;
        try {
            jobs = context.getScheduler().getCurrentlyExecutingJobs();

            for (JobExecutionContext job : jobs) {

                if (job.getJobDetail().getJobClass().equals(context.getJobDetail().getJobClass())) {
                    return true;
                }
            }

            return false;

        } catch (SchedulerException e) {
            return false;
        }

    }

    private boolean inTimeWindow(JobExecutionContext context) {

        // If manually triggered then ignore the timing requirements.
        JobDataMap dataMap = context.getMergedJobDataMap();
        // The key must be present and true. The merged map includes trigger data, so a manual fire
        // carrying it ignores the configured hours.
        if (dataMap.containsKey(Constants.MANUALLY_TRIGGERED) && dataMap.getBoolean(Constants.MANUALLY_TRIGGERED)) {
            return true;
        }

        // A blank start hour is 12, as in the cron expression; a non-numeric one throws
        // NumberFormatException out of the veto.
        String hour = serverContinuityConfiguration.getDatabaseHotCopyHour();
        int startHour = StringUtils.isBlank(hour) ? 12 : Integer.parseInt(hour.trim());
        int stopHour = serverContinuityConfiguration.getDatabaseHotCopyStopHour();
        int currentHour = getHour();

        return TimeUtil.hourInPeriod(currentHour, startHour, stopHour);
    }

    public void triggerMisfired(Trigger trigger) {
    }

    /**
     * Lifts the block after the hot copy job completes, so new connections are accepted again.
     */
    public void triggerComplete(Trigger trigger, JobExecutionContext context, int triggerInstructionCode) {
        if (!trigger.getJobName().equalsIgnoreCase(DatabaseHotCopyJob.NAME)) {
            return;
        }

        if (brsServerGuard.isServerBlocked()) {
            LOG.info("Unblocking server connections.");
            brsServerGuard.signalUnblockIncomingConnections();
            LOG.info("Unblocked server connections.");
        }
    }

    /**
     * Uses the parameters of the original {@link Trigger} to create a snooze {@link Trigger}.
     * <p>
     * Whenever the hotCopyJob is scheduled to run by the {@link DatabaseHotCopyCronTriggerBean} and the server blocks
     * requests and the server is still running active backup connections, the scheduled hotCopyJob is snoozed.
     * <p>
     * Snoozing a job simply means add another job to the scheduler set to run at a certain time from now.
     * <p>
     * The snooze trigger has the same jobName and job group as the original trigger. */
    private void addSnoozeJob(Trigger trigger, JobExecutionContext context, int amount, TimeUnit timeUnit) {
        LOG.info(String.format("Snoozing database hot copy job for '%s %s' to ensure server is blocked and there are " +
                "no active connections. There are currently '%s' connections.", amount, timeUnit,
                brsServerGuard.numberOfActiveSessions()));
        // One-shot trigger: repeat count 0, with no end time. It targets the original job, so it
        // comes back through this listener.
        Trigger newTrigger = new SimpleTrigger(SNOOZE_TRIGGER, GROUP, trigger.getJobName(), trigger.getJobGroup(),
                timeFromNow(amount, timeUnit), null, 0, 1);
        newTrigger.setJobDataMap(new JobDataMap(trigger.getJobDataMap()));

        try {
            Scheduler scheduler = getScheduler(context);
            scheduler.scheduleJob(newTrigger);
        } catch (SchedulerException e) {
            throw new RuntimeException("Unable to reschedule database hot copy.", e);
        }
    }

    /**
     * 10 MINUTES at 14:05 gives 14:15. Any unit other than seconds, minutes, hours or days returns
     * the current time unchanged.
     */
    private Date timeFromNow(int amount, TimeUnit timeUnit) {

        Date rdate = new Date();

        Calendar calendar = Calendar.getInstance();
        switch (timeUnit) {
        case SECONDS:
            calendar.add(Calendar.SECOND, amount);
            rdate = calendar.getTime();
            break;
        case MINUTES:
            calendar.add(Calendar.MINUTE, amount);
            rdate = calendar.getTime();
            break;
        case HOURS:
            calendar.add(Calendar.HOUR, amount);
            rdate = calendar.getTime();
            break;
        case DAYS:
            calendar.add(Calendar.DATE, amount);
            rdate = calendar.getTime();
            break;
        default:
            break;
        }

        return rdate;
    }

    private Scheduler getScheduler(JobExecutionContext context) {
        // Returns null only for a null context.
        if (context != null) {
            return context.getScheduler();
        }
        return null;
    }

}
