/*
 * Runs the disk-space reclaim each time Quartz fires this job, gated by two stored system
 * settings. Nothing happens unless dedupe is enabled. Even then, the reclaim runs only when the
 * users-cleared flag is set, and that flag is reset to false once the executor reports success.
 * The configuration and the settings DAO are injected through setters and must be set before the
 * first firing.
 */
package com.welvolin.continuity.server.scheduling.quartz;

import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.settings.SystemSettingsDao;
import com.welvolin.continuity.server.vdo.ReclaimDiskspaceExecutor;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class ReclaimDiskspaceJob extends QuartzJobBean {

	private static final Logger log = Logger.getLogger(ReclaimDiskspaceJob.class);
	
	// TODO ~ Should this be a constant in ReclaimDiskspaceCronTriggerBean?
	public static final String NAME = "reclaimDiskspaceJob";
	
	public static final String GROUP = "welvolin";
	
	private ServerContinuityConfiguration serverConfiguration;
	
	private SystemSettingsDao systemSettingsDao;
	
	public void setServerConfiguration(ServerContinuityConfiguration serverConfiguration) {
		this.serverConfiguration = serverConfiguration;
	}
	
	public void setSystemSettingsDao(SystemSettingsDao systemSettingsDao) {
		this.systemSettingsDao = systemSettingsDao;
	}
	
	@Override
	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		// A missing dedupe setting reads as false, so the job returns without logging anything.
		if (isDedupeEnabled()) {
			log.info("Running reclaim disk space job");
			if (needToReclaimDiskspace()) {
				log.info("Executing reclaim disk space, there have been users cleared/deleted");
				ReclaimDiskspaceExecutor executor = new ReclaimDiskspaceExecutor(
						serverConfiguration.getHomeDirectory());
				
				// When execute returns false the flag stays true, so the next firing tries the
				// reclaim again.
				if (executor.execute()) {
					// If we managed to execute where no longer need
					// to reclaim the diskspace
					systemSettingsDao.save("users.cleared", Boolean.toString(false));
				}
			} else {
				log.info("No need to execute reclaim disk space, no users have been cleared/deleted");
			}
		}
	}
	
	private boolean needToReclaimDiskspace() {
		return getSetting("users.cleared");
	}
	
	private boolean isDedupeEnabled() {
		return getSetting("system.dedupeEnabled");
	}
	
	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case. Any other value, and the
	 * null that comes back for a missing row, gives false.
	 */
	private boolean getSetting(String key) {
		String setting = systemSettingsDao.retrieve(key);
		return Boolean.parseBoolean(setting);
	}
	
}
