/*
 * Applies any pending cron change held by RescheduleInstruction after six Quartz JDBC store
 * operations: job recovery, misfire recovery, pause all, resume all, trigger firing and job
 * completion. Each override runs the superclass call inside try and calls process in finally, so
 * the reschedule is attempted even when the store operation throws. When no cron is pending,
 * process does nothing.
 */
package com.welvolin.continuity.agent.scheduler;

import org.quartz.JobDetail;
import org.quartz.JobPersistenceException;
import org.quartz.Trigger;
import org.quartz.core.SchedulingContext;
import org.quartz.impl.jdbcjobstore.JobStoreTX;
import org.quartz.spi.TriggerFiredBundle;

/**
 * A {@link JobStoreTX} that processes any pending {@link RescheduleInstruction} after recovering jobs or misfires,
 * pausing, resuming, firing triggers and completing jobs, so that the main backup job is rescheduled
 * in sync with the new cron expression.
 * 
 */
public class ReschedulingJobStore extends JobStoreTX {
    @Override
    protected void recoverJobs() throws JobPersistenceException {
        try {
            super.recoverJobs();
        }
        finally {
            // If process throws its RuntimeException here, it replaces any exception thrown by the
            // superclass call.
            RescheduleInstruction.getInstance().process();
        }
    }
    
    @Override
    public void resumeAll(SchedulingContext ctxt) throws JobPersistenceException {
        try {
            super.resumeAll(ctxt);
        }
        finally {
            RescheduleInstruction.getInstance().process();
        }
    }
    
    @Override
    public void pauseAll(SchedulingContext ctxt) throws JobPersistenceException {
        try {
            super.pauseAll(ctxt);
        }
        finally {
            RescheduleInstruction.getInstance().process();
        }
    }
    
    @Override
    public TriggerFiredBundle triggerFired(SchedulingContext ctxt, Trigger trigger) throws JobPersistenceException {
        try {
            // The returned bundle is computed before the finally block reschedules, so it reflects
            // the trigger as it was when fired.
            return super.triggerFired(ctxt, trigger);
        }
        finally {
            RescheduleInstruction.getInstance().process();
        }
    }
    
    @Override
    public void triggeredJobComplete(SchedulingContext ctxt, Trigger trigger, JobDetail jobDetail, int triggerInstCode) throws JobPersistenceException {
        try {
            super.triggeredJobComplete(ctxt, trigger, jobDetail, triggerInstCode);
        }
        finally {
            RescheduleInstruction.getInstance().process();
        }
    }
    
    @Override
    protected boolean doRecoverMisfires() throws JobPersistenceException {
        try {
            // The result is taken before the reschedule runs, so it describes the misfire pass
            // only.
            return super.doRecoverMisfires();
        }
        finally {
            RescheduleInstruction.getInstance().process();
        }
    }
}
