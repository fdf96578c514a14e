package com.welvolin.continuity.agent.scheduler;

import com.welvolin.continuity.agent.scheduler.jobs.Jobs;

import org.apache.log4j.Logger;

/**
 * Singleton class used to send re-schedule instructions for changing the cron expression for the main
 * backup job. This is to allow us to reschedule at many pre-determined points with one cron expression.
 * <p/>
 * The job that needs to be rescheduled with the cron expression should call the {@link #reschedule(String)} method
 * so that at one of the reschedule points it is rescheduled, and the next time it is triggered it is in sync with
 * the new cron expression.
 * 
 */
public class RescheduleInstruction {
    /**
     * The pending cron expression; null means there is nothing to apply. A later reschedule
     * overwrites one not yet processed, so only the newest is applied.
     */
    private String cronExpression;
    private static final Object lock = new Object();
    private static final Logger log = Logger.getLogger(RescheduleInstruction.class);
    
    private static final RescheduleInstruction instance = new RescheduleInstruction();
    
    private RescheduleInstruction() {
    }
    
    public static RescheduleInstruction getInstance() {
        return instance;
    }
    
    /**
     * Sends instruction to change the cron expression to change when the main backup jobs are triggered.
     * 
     * @param cron Cron expression.
     */
    public void reschedule(String cron) {
        synchronized (lock) {
        	cronExpression = cron;
        }
    }
    
    private String getCronExpression() {
        synchronized (lock) {
        	return cronExpression;
        }
    }
    
    private void clear() {
        synchronized (lock) {
            cronExpression = null;
        }
    }
    
    private boolean hasRescheduled() {
        synchronized (lock) {
        	return cronExpression != null;
        }
    }
    
    /**
     * Called by the job store after its operations. The instruction is cleared only after
     * scheduling succeeds, so on failure it stays pending for the next call and the error is
     * rethrown unchecked.
     */
    public void process() {
        if (hasRescheduled()) {
            String cron = getCronExpression();
            try {
                TimeScheduler.getState().schedule(Jobs.BackupProcess, true, true, cron);
                synchronized (lock) {
                    if (cron == cronExpression) {
                        clear();
                    }
                }
                log.info(String.format("Rescheduled job using cron: %s", cron));
            }
            catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }
}
