/*
 * Quartz job that runs the update process as a task: each firing creates a ThreadPerTaskExecutor
 * and hands it a Runnable that builds a fresh UpdateProcess and executes it.
 */
package com.welvolin.continuity.agent.scheduler.jobs.impl;

import com.welvolin.continuity.agent.update.UpdateProcess;
import com.welvolin.continuity.agent.util.concurrent.ThreadPerTaskExecutor;

import java.util.concurrent.Executor;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class UpdateJob implements Job{
	
    private static final Logger log = Logger.getLogger(UpdateJob.class);
	
    public void execute(JobExecutionContext context) throws JobExecutionException {
        Executor updateExecutor = new ThreadPerTaskExecutor();
        updateExecutor.execute(new Runnable(){
            public void run() {
                try {
                    UpdateProcess updateProcess=new UpdateProcess();
                    updateProcess.execute();
                }catch(Exception e){
                    log.warn("Unable to execute the UpdateProcess", e);
                }            
            }
        });		
    }
}
