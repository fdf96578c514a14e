/*
 * Catalogue of the scheduler's Quartz jobs. Each constant pairs a Job implementation class with
 * the job name and group and the trigger name and group used to register it. getJob turns a
 * constant into a Quartz JobDetail from the name, group and class. The trigger name and group are
 * only exposed through getters, for whoever builds the trigger.
 */
package com.welvolin.continuity.agent.scheduler.jobs;

import com.welvolin.continuity.agent.AccountStatusUpdateJob;
import com.welvolin.continuity.agent.scheduler.jobs.impl.BackupJob;
import com.welvolin.continuity.agent.scheduler.jobs.impl.RestoreJob;
import com.welvolin.continuity.agent.scheduler.jobs.impl.SpoolerJob;
import com.welvolin.continuity.agent.scheduler.jobs.impl.UpdateJob;

import org.quartz.JobDetail;

/**
 * Enumeration class for all the Jobs.
 */
public enum Jobs {
    
    BackupProcess(BackupJob.class, "BackupProcess", "BackupProcess", "BackupProcess", "BackupProcess"),
    RestoreProcess(RestoreJob.class, "RestoreProcess", "RestoreProcess", "RestoreProcess", "RestoreProcess"),
    Spooler(SpoolerJob.class, "Spooler", "Spooler", "Spooler", "Spooler"),
    /**
     * Unlike the other constants, Updater uses a group and a trigger name that differ from its job
     * name.
     */
    Updater(UpdateJob.class, "Updater", "Update", "UpdateTrigger", "Update"),  
    AccountStatusUpdate(AccountStatusUpdateJob.class, "AccountStatusUpdate", "AccountStatusUpdate", "AccountStatusUpdate", "AccountStatusUpdate");

    private Class clazz;
    private String name;
    private String group;
    private String triggerName;
    private String triggerGroup;
    
    Jobs(Class clazz, String name, String group, String triggerName, String triggerGroup) {
        this.clazz = clazz;
        this.name = name;
        this.group = group;
        this.triggerName = triggerName;
        this.triggerGroup = triggerGroup;
    }
    
    public Class getClazz() {
        return clazz;
    }
    
    public String getGroup() {
        return group;
    }
    
    public String getName() {
        return name;
    }
    
    public String getTriggerGroup() {
        return triggerGroup;
    }
    
    public String getTriggerName() {
        return triggerName;
    } 
    
    /**
     * Builds a new JobDetail on each call, so two calls never return the same instance.
     */
    public JobDetail getJob() {
        return new JobDetail(getName(), getGroup(), getClazz());
    }
    
}
