/*
 * Quartz job that, on each firing, only prints a fixed line to standard output and ignores its
 * execution context.
 */
package com.welvolin.continuity.agent.scheduler.jobs.impl;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class SpoolerJob implements Job {
    
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        System.out.println("running spooler process...");
    }
}
