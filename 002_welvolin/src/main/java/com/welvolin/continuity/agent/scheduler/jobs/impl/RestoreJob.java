/*
 * Quartz job mapped to RestoreProcess whose execute body is empty, so a firing does nothing.
 */
package com.welvolin.continuity.agent.scheduler.jobs.impl;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class RestoreJob implements Job {
    
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
    }
}
