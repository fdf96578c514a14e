package com.welvolin.continuity.agent.scheduler;

import com.welvolin.continuity.agent.scheduler.jobs.Jobs;

import java.util.Date;

import org.apache.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;

public class SchedulerUtil {
	
	private static final Logger log = Logger.getLogger(SchedulerUtil.class);
	
	/**
	 * Snooze the job referenced by the job details in the specified Jobs instance.
	 * @param job Jobs instance.
	 * @param clockTime Time to snooze job by.
	 * @return {@code true} if successfully snoozed.
	 * @throws SchedulerException Problems snoozing the job.
	 * @see Snoozer
	 */
	@SuppressWarnings("deprecation")
	public static boolean snoozeJob(Jobs job, ClockTime clockTime) throws SchedulerException {
        if (job == null) {
        	throw new IllegalArgumentException("job may not be null");
        }
        
        if (clockTime == null) {
        	throw new IllegalArgumentException("time may not be null");
        }
		
		Scheduler scheduler = PersistedScheduler.getInstance().getScheduler();   	
    	Trigger trigger = scheduler.getTrigger(job.getTriggerName(), job.getTriggerGroup());
    	// With no existing trigger, a one-off trigger starting now is built and snoozed together
    	// with the job detail. Otherwise the existing trigger is snoozed.
    	if (trigger == null) {
    		Date startTime = new Date();
    		JobDetail jobDetail = job.getJob();
    		// Single-shot trigger: no repeats
    		trigger = new SimpleTrigger(job.getName(), job.getGroup(), jobDetail.getName(), jobDetail.getGroup(), startTime, null, 0, 1L);
    		Snoozer snoozer = new Snoozer(trigger);
    		snoozer.snooze(jobDetail, clockTime);
    	}
    	else {
    		Snoozer snoozer = new Snoozer(trigger);
    		snoozer.snooze(clockTime);
    	}
    	
    	// Always true when no exception is thrown, because failures surface only as exceptions.
    	return true;
    }
	
	/**
	 * Attempts to snooze the specified job, but does not throw an exception in the case of an error. Any errors
	 * are logged at error level.
	 * @param job Jobs instance, must not be null.
	 * @param time Clock time to snooze the job by, must not be null.
	 * @return {@code true} if successfully snoozed, otherwise {@code false}.
	 */
	@SuppressWarnings("deprecation")
	public static boolean snoozeJobQuietly(Jobs job, ClockTime time) {
        // Only SchedulerException is caught, so the IllegalArgumentException for a null job or
        // time still propagates.
        try {
			return snoozeJob(job, time);
		} catch (SchedulerException se) {
			log.error("Unable to snooze job='" + job + "', by time='" + time + "'", se);
			return false;
		}
    }
}
