/*
 * Wraps one lazily obtained Quartz scheduler in static methods that schedule, pause, resume and
 * inspect agent jobs by cron expression. Every public method first calls initSchedulerAndListener,
 * which fetches the scheduler from PersistedScheduler, loads SchedulerState.state and registers a
 * listener on the opportunistic backup service. shutdownSchedulerAndListener clears these so the
 * next call starts over. Trigger name and group both equal the job's name, extra expressions get a
 * number suffix, and snooze triggers carry "-re".
 */
package com.welvolin.continuity.agent.scheduler;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.opportunisticbackup.OpportunisticBackup;
import com.welvolin.continuity.agent.scheduler.jobs.Jobs;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

public class TimeScheduler {

    /**
     * Null until a lookup succeeds; each entry point tests it, so a failed lookup is retried on
     * the next call.
     */
    private static Scheduler sched;
    private static final Logger log = Logger.getLogger(TimeScheduler.class);
    /**
     * While sched stays null, each initialization call resets this to SchedulerState.state,
     * replacing a value passed to setState.
     */
    private static SchedulerState state;

    private TimeScheduler() {
    }

    public static void initSchedulerAndListener() {
        if (sched == null) {
            try {
                sched = PersistedScheduler.getInstance().getScheduler();
            } catch (SchedulerException e) {
                log.error("Scheduler not initialized", e);
            }
            state = SchedulerState.state;
            if (sched != null) {
                OpportunisticBackup opportunisticBackup = ServiceLocator.getOpportunisticBackup();
                SchedulerStateOpportunisticBackupListener listener = new SchedulerStateOpportunisticBackupListener();
                opportunisticBackup.addListener(listener);
            }
        }
    }

    /**
     * Removes all listeners on the opportunistic backup service, not only the one added here, and
     * only drops the scheduler reference.
     */
    public static void shutdownSchedulerAndListener(){
        if(sched != null){
            OpportunisticBackup opportunisticBackup = ServiceLocator.getOpportunisticBackup();
            opportunisticBackup.removeListeners();
            state = null;
            sched = null;
        }
    }

    /**
     * Returns one first-fire date per expression, in order, and an empty list when no expression
     * is given. For a job named "Backup" with three expressions, the triggers are "Backup",
     * "Backup1" and "Backup2", each in a group of its own name.
     */
    public static List<Date> schedule(Jobs jobs, boolean hasOptions, boolean isTimeWindowSchedule, String ... exp) throws SchedulerException, ParseException {
        initSchedulerAndListener();
        if (sched == null) throw new SchedulerException("Scheduler not initialized");

        JobDetail job = jobs.getJob();
        List<Date> scheduledDate = new ArrayList<>();
        Trigger trigger;

        int i = 0;
        String group = job.getName();
        for (String cron : exp) {
            String jobName = job.getName() + (i == 0 ? "" : i);
            // An existing trigger is cast to CronTrigger, gets the new expression and misfire
            // rule, and restarts from now.
            if ((trigger = sched.getTrigger(jobName, jobName)) != null) {
                CronTrigger modTrig = (CronTrigger) trigger;
                modTrig.setCronExpression(cron);
                modTrig.setStartTime(new Date());
                if(isTimeWindowSchedule){
                    // With a time window a missed firing is skipped; otherwise it runs once
                    // immediately.
                    modTrig.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
                } else {
                    modTrig.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_FIRE_ONCE_NOW);
                }
                scheduledDate.add(sched.rescheduleJob(jobName, jobName, modTrig));
            } else {
                trigger = new CronTrigger(jobName, jobName, job.getName(), job.getName(), cron);

                // Without a time window, new triggers keep Quartz's default misfire instruction,
                // unlike the update path above.
                if(isTimeWindowSchedule){
                    trigger.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
                }

                // The job is stored along with the first new trigger, and later triggers only
                // reference it.
                if(sched.getJobDetail(job.getName(), group) != null ){
                    scheduledDate.add(sched.scheduleJob(trigger));
                } else {
                    scheduledDate.add(sched.scheduleJob(job, trigger));
                }

            }
            i++;
        }

        return scheduledDate;
    }

    /**
     * The parameter hides the static state field. True resumes the job and false pauses it, looked
     * up by its name as both name and group. Returns false when there is no scheduler or Quartz
     * throws.
     */
    public static boolean enable(boolean state, Jobs job) {
        initSchedulerAndListener();
        if (sched == null) return false;
        try {
            if (!state) {
                sched.pauseJob(job.getName(), job.getName());
            } else
                sched.resumeJob(job.getName(), job.getName());

            return true;
        } catch (SchedulerException ex) {
            log.error(ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Reads only the unnumbered trigger, not those added for extra expressions, and returns null
     * when it is missing or not cron-based.
     */
    public static String findTrigger(Jobs job) throws SchedulerException {
        initSchedulerAndListener();
        if(sched != null) {
            Trigger trig = sched.getTrigger(job.getName(), job.getName());
            if (trig != null && trig instanceof CronTrigger) {
                return ((CronTrigger)trig).getCronExpression();
            }
        }
        return null;
    }

    /**
     * Get the next schedule time of the job's trigger.
     */
    public static Date getNextFireTime(Jobs job) throws SchedulerException {
        initSchedulerAndListener();
        if(sched != null) {
            Trigger trig = sched.getTrigger(job.getName(), job.getName());
            if (trig != null) {
                return trig.getNextFireTime();
            }
        }
        return null;
    }

    /**
     * With forSnooze, reads the one-shot "-re" trigger made by Snoozer instead of the cron
     * trigger.
     */
    public static Date getNextFireTime(Jobs job, boolean forSnooze) throws SchedulerException {
        initSchedulerAndListener();
        if(sched != null) {
            Trigger trig = null;
            if (forSnooze)
                trig = sched.getTrigger(job.getName() + "-re", job.getName());
            else
                trig = sched.getTrigger(job.getName(), job.getName());
            if (trig != null)
                return trig.getNextFireTime();
        }

        return null;
    }

    /**
     * Picks the earliest of current_time, the BackupProcess cron trigger's next fire and its
     * snooze trigger's next fire. For current 13:00, cron 12:00 and snooze 11:00, it returns
     * 11:00. A tie between current_time and the cron time returns the cron time. When the cron
     * trigger has no next fire, current_time is ignored and the result is the snooze time or null.
     * A scheduler error returns current_time.
     */
    public static Date getNextScheduleDate(Date current_time) {
        initSchedulerAndListener();
        Date time = null;
        Date snooze_time = null;

        try {
            time = TimeScheduler.getNextFireTime(Jobs.BackupProcess);
            snooze_time = TimeScheduler.getNextFireTime(Jobs.BackupProcess, true);

            if (current_time != null && time != null && snooze_time != null) {
                if (current_time.equals(snooze_time)) {
                    if (current_time.before(time))
                        return current_time;
                    else
                        return time;
                } else if (current_time.before(time) && current_time.before(snooze_time)) {
                    return current_time;
                } else if (time.before(current_time) && time.before(snooze_time)) {
                    return time;
                } else if (snooze_time.before(current_time) && snooze_time.before(time)) {
                    return snooze_time;
                } else
                    return time;
            } else if (current_time != null && time != null && snooze_time == null) {
                if (current_time.before(time))
                    return current_time;
                else
                    return time;
            } else if (time != null && snooze_time != null) {
                if (time.before(snooze_time))
                    return time;
                else
                    return snooze_time;
            } else if (time == null && snooze_time != null)
                return snooze_time;
            else
                return time;
        } catch (SchedulerException e) {
            return current_time;
        }
    }

    /**
     * Returns the names of paused trigger groups, which under the naming in schedule are job
     * names, or null without a scheduler or on error.
     */
    public static Set getPausedTrigger() {
        try {
            initSchedulerAndListener();
            if (sched == null) return null;
            return sched.getPausedTriggerGroups();
        } catch (SchedulerException ex) {
            log.error(ex.getMessage(), ex);
            return null;
        }
    }

    /*
    a job may have multiple triggers with only some of them paused,
    so check if a job is paused by checking the individual trigger state
     */
    public static boolean isJobPaused(JobDetail job){
        try {
            initSchedulerAndListener();
            if (sched == null) return false;

            // The job name also serves as its group, matching the lookup in schedule. The result
            // is false when there are no triggers, no scheduler or an error.
            Trigger[] jobTrigList = sched.getTriggersOfJob(job.getName(), job.getName());
            if (jobTrigList != null){
                boolean paused = false;
                for(Trigger t : jobTrigList){
                    paused = sched.getTriggerState(t.getName(), t.getGroup()) == Trigger.STATE_PAUSED;
                    if(paused)
                        return paused;
                }
                return paused;
            } else
                return false;
        } catch (SchedulerException ex) {
            log.error(ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * instate must not be null, since updateDisplay is called on it right away.
     */
    public static void setState(SchedulerState instate) {
        initSchedulerAndListener();
        state = instate;
        state.updateDisplay();
    }

    public static SchedulerState getState() {
        initSchedulerAndListener();
        return state;
    }
    
}
