/*
 * Schedules a one-shot Quartz trigger that fires a current trigger's job again after a delay
 * counted from the moment snooze is called. The current trigger is either passed to the
 * constructor or taken lazily from the job execution context. The scheduler likewise comes from
 * that context or, without one, from the PersistedScheduler singleton. The silent flag set by the
 * overloads stays on the instance and is copied into each new trigger's data map.
 */
package com.welvolin.continuity.agent.scheduler;

import java.util.Calendar;
import java.util.Date;

import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;

public class Snoozer {
    private JobExecutionContext context;
    private Trigger curTrig;
    /**
     * Kept between calls, so a value set by one overload also applies to later snooze calls on the
     * same instance.
     */
    private boolean silent;

    public Snoozer(JobExecutionContext context) {
        this.context = context;
    }

    public Snoozer(Trigger trigger) {
        this.curTrig = trigger;
    }

    private Trigger getTrigger(String name) throws SchedulerException {
        return getScheduler().getTrigger(name, curTrig.getGroup());
    }

    public Scheduler getScheduler() throws SchedulerException {
        if (context != null) return context.getScheduler();
        else return PersistedScheduler.getInstance().getScheduler();
    }

    public Date snooze(int amount, TimeUnit unit) throws SchedulerException {
        return snooze(new ClockTime(amount, unit));

    }

    public Date snooze(int amount, TimeUnit unit, boolean silent) throws SchedulerException {
        this.silent = silent;
        return snooze(new ClockTime(amount, unit));

    }

    public Date snooze(ClockTime time, boolean silent) throws SchedulerException {
        this.silent = silent;
        return snooze(time);
    }

    public Date snooze(ClockTime time) throws SchedulerException {
        return snooze(null, time);
    }
    public Date snooze(JobDetail jobDetail, ClockTime time) throws SchedulerException {

        Date rdate = new Date();
        Calendar cal = Calendar.getInstance();

        // MILLISECOND, NANOSECOND and YEAR match no case, so for those units rdate stays at the
        // current time.
        switch (time.getUnit()) {
            case SECOND:
                cal.add(Calendar.SECOND, time.getValue());
                rdate = cal.getTime();
                break;
            case MINUTE:
                cal.add(Calendar.MINUTE, time.getValue());
                rdate = cal.getTime();
                break;
            case HOUR:
                cal.add(Calendar.HOUR, time.getValue());
                rdate = cal.getTime();
                break;
            case DAY:
                cal.add(Calendar.DATE, time.getValue());
                rdate = cal.getTime();
                break;
            case MONTH:
                cal.add(Calendar.MONTH, time.getValue());
                rdate = cal.getTime();
                break;
        }

        // An instance built from a context picks up the firing trigger here; getTrigger below
        // needs curTrig to be non-null for its group.
        if (curTrig == null && context != null)
            curTrig = context.getTrigger();
        String newName = curTrig.getName();
        // The suffix is added only once, so snoozing "Backup" gives "Backup-re" and snoozing
        // "Backup-re" keeps "Backup-re", replacing that trigger instead of stacking suffixes.
        if (newName != null && !newName.endsWith("-re"))
            newName += "-re";
        Trigger trig = getTrigger(newName);
        boolean reschedule = trig != null;

        // A repeat count of 0 makes the trigger fire once at rdate, for the current trigger's job
        // and in the current trigger's group.
        trig = new SimpleTrigger(newName, curTrig.getGroup(), curTrig.getJobName(), curTrig.getJobGroup(), rdate, null, 0, 1L);

        trig.getJobDataMap().put("SILENT_TRIGGER", this.silent);

        // An existing trigger of that name is replaced. Otherwise the given job detail is stored
        // with the trigger, or, when none is given, the job must already be stored. The date
        // returned is the scheduler's first fire time.
        if (reschedule)
            rdate = getScheduler().rescheduleJob(newName, trig.getGroup(), trig);
        else if (jobDetail != null)
            rdate = getScheduler().scheduleJob(jobDetail, trig);
        else
            rdate = getScheduler().scheduleJob(trig);

        return rdate;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
