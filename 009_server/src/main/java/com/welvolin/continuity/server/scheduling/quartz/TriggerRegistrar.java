/*
 * Registers the server's scheduled jobs with the Quartz scheduler when register is called. Each
 * job is stored or replaced, its cron trigger is added only if no trigger with that name and group
 * is already stored, and a global trigger listener is attached. The hot-copy trigger is added only
 * when database hot copy is enabled in the configuration. The reclaim job is registered only when
 * the dedupe system setting is true.
 */
package com.welvolin.continuity.server.scheduling.quartz;

import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.settings.SystemSettingsDao;

import javax.annotation.Resource;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TriggerRegistrar {

	@Autowired
	private ServerContinuityConfiguration serverContinuityConfiguration;

	@Autowired
	private Scheduler scheduler;

	@Autowired
	private SystemSettingsDao systemSettingsDao;
	
	@Resource
	private JobDetail reclaimDiskspaceJob;
	
	@Resource
	private JobDetail databaseHotCopyJob;
	
	@Autowired
	private DatabaseHotCopyTriggerListener databaseHotCopyTriggerListener;

	public void register() {

		scheduleDatabaseHotCopyJob();
		scheduleReclaimDiskspaceJob();
	}

	// TODO ~ replace this with AutoSave function on DAO!?
	private void scheduleDatabaseHotCopyJob() {
		scheduleJob(databaseHotCopyJob, 
				new DatabaseHotCopyCronTriggerBean(databaseHotCopyJob, serverContinuityConfiguration), 
				databaseHotCopyTriggerListener, 
				serverContinuityConfiguration.isDatabaseHotCopyEnabled());
	}
	
	private void scheduleReclaimDiskspaceJob() {
		if (isDedupeEnabled()) {
			scheduleJob(reclaimDiskspaceJob, 
					new ReclaimDiskspaceCronTriggerBean(reclaimDiskspaceJob, serverContinuityConfiguration), 
					databaseHotCopyTriggerListener, 
					true);
		}
	}
	
	private boolean isDedupeEnabled() {
		String setting = systemSettingsDao.retrieve("system.dedupeEnabled");
		return Boolean.parseBoolean(setting);
	}

	/**
	 * Checking for an existing trigger first keeps the one already stored, since scheduleJob
	 * rejects a trigger whose name and group are taken. Removing the listener before adding it
	 * again avoids a second copy when two jobs share it or register runs twice. A scheduler
	 * failure is rethrown unchecked with the job name.
	 */
	private void scheduleJob(JobDetail job, CronTrigger trigger, TriggerListener triggerListener, boolean scheduleJobImmediately) {
		try {
			scheduler.addJob(job, true);
			if (scheduleJobImmediately) {
				Trigger existingTrigger = scheduler.getTrigger(trigger.getName(), trigger.getGroup());
				if (existingTrigger == null) {
					scheduler.scheduleJob(trigger);					
				}
			}
			if (triggerListener != null) {
				scheduler.removeGlobalTriggerListener(triggerListener);
				scheduler.addGlobalTriggerListener(triggerListener);				
			}
		} catch (SchedulerException schedulerException) {
			throw new RuntimeException(String.format("Unable to schedule '%s' job.", job.getName()), schedulerException);
		}		
	}
	
}
