/*
 * Tracks free and used space on the containers database disk, the containers data disk and, when
 * dedupe is enabled in system settings, a VDO volume, each held as a DiskSpace snapshot. The first
 * ContextRefreshedEvent builds the snapshots. After that, each getter rebuilds all of them once
 * more than five minutes have passed since the last build. reserve and checkServerFreeSpace work
 * on whatever snapshots are current and never trigger a rebuild themselves, so they need at least
 * one build to have run, because the snapshot fields start out null.
 */
package com.welvolin.continuity.server.user.support.account;

import com.welvolin.continuity.server.brs.io.exceptions.DiskSpaceException;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.settings.SystemSettingsDao;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class ServerDiskSpaceManager implements ApplicationListener {

	private static Logger log = Logger.getLogger(ServerDiskSpaceManager.class);

	/**
	 * 5 * 60 * 1000 = 300,000 ms; refreshIntervalPassed compares the elapsed time against this
	 * with a strict greater-than.
	 */
	private static final int REFRESH_INTERVAL = 5 * 60 * 1000; /* 5 minutes  (milliseconds) */

	private ServerContinuityConfiguration serverConfiguration;

	/**
	 * Zero makes the first refreshIntervalPassed check true, because the current epoch time is far
	 * larger than the interval, so the first getter call builds the snapshots even if no context
	 * event has arrived yet.
	 */
	private long lastRefreshedTime = 0;
	private DiskSpace databaseDiskSpace;
	private DiskSpace dataDiskSpace;
	private DiskSpace vdoDiskSpace;
	/**
	 * Guards the one-time build on context refresh, and also serves as the lock object for that
	 * check.
	 */
	private final AtomicBoolean initialised = new AtomicBoolean(false);

	private SystemSettingsDao systemSettingsDao;

	/**
	 * Fails fast with IllegalArgumentException from Spring's Assert if either dependency was not
	 * injected.
	 */
	public void init() {
		Assert.notNull(serverConfiguration, "The server configuration must be specified.");
		Assert.notNull(systemSettingsDao, "The settings DAO must be specified.");
	}

	@Override
	public void onApplicationEvent(ApplicationEvent event) {
		if (event instanceof ContextRefreshedEvent) {
			final ContextRefreshedEvent contextRefreshedEvent = (ContextRefreshedEvent)event;
			onContextRefreshedEvent(contextRefreshedEvent);
		}
	}

	private void onContextRefreshedEvent(ContextRefreshedEvent contextRefreshedEvent) {
		// The lock is held across the check, the build and the set, so two concurrent events
		// cannot both build; any later ContextRefreshedEvent returns without rebuilding.
		synchronized(initialised) {
			if (initialised.get()) {
				return;
			}

			refreshDiskspace();
			initialised.set(true);
		}
	}

	@Autowired
	public void setServerContinuityConfiguration(final ServerContinuityConfiguration serverConfiguration) {
		Assert.notNull(serverConfiguration, "The server configuration must be specified.");
		this.serverConfiguration = serverConfiguration;
	}

	@Autowired
	public void setSystemSettingsDao(SystemSettingsDao systemSettingsDao) {
		Assert.notNull(systemSettingsDao, "The settings DAO must be specified.");
		this.systemSettingsDao = systemSettingsDao;
	}

	/**
	 * Not synchronized; the returned value may be slightly stale.
	 */
	public long getUsableContainersDataFreeSpace() {
		this.refreshIfNecessary();
		return this.dataDiskSpace.getUsableFreeSpace();
	}

	public long getUsableContainersDatabaseFreeSpace() {
		this.refreshIfNecessary();
		return this.databaseDiskSpace.getUsableFreeSpace();
	}

	public long getAvailableContainersDataFreeSpace() {
		this.refreshIfNecessary();
		return this.dataDiskSpace.getFreeSpace();
	}

	public long getAvailableContainersDatabaseFreeSpace() {
		this.refreshIfNecessary();
		return this.databaseDiskSpace.getFreeSpace();
	}

	public long getContainersDataUsedSpace() {
		this.refreshIfNecessary();
		return this.dataDiskSpace.getUsedSpace();
	}

	public long getContainersDatabaseUsedSpace() {
		this.refreshIfNecessary();
		return this.databaseDiskSpace.getUsedSpace();
	}

	private void refreshIfNecessary() {
		if (refreshIntervalPassed()) {
			this.refreshDiskspace();
		}
	}

	protected boolean refreshIntervalPassed() {
		return ((System.currentTimeMillis() - this.lastRefreshedTime) > REFRESH_INTERVAL);
	}

	/**
	 * Passes the same amount to the data snapshot and, when dedupe was on at the last build, to
	 * the VDO snapshot; the database snapshot is not touched. If the data write throws
	 * DiskSpaceException, the VDO write is not attempted.
	 */
	public synchronized void reserve(long N) throws DiskSpaceException {
		this.dataDiskSpace.write(N);

		if (this.vdoDiskSpace != null) {
			this.vdoDiskSpace.write(N);
		}
	}

	/**
	 * Checks data, then database, then VDO; the first snapshot that throws stops the remaining
	 * ones from being checked.
	 */
	public void checkServerFreeSpace() throws DiskSpaceException {
		this.dataDiskSpace.checkSpaceSufficient();
		this.databaseDiskSpace.checkSpaceSufficient();

		if (this.vdoDiskSpace != null) {
			this.vdoDiskSpace.checkSpaceSufficient();
		}
	}

	/**
	 * vdoDiskSpace is only set to a snapshot while dedupe is enabled, and is null whenever dedupe
	 * was disabled at the last refresh.
	 */
	protected void refreshDiskspace() {
		 // The dedupe setting is read again on every build, so switching it takes effect at the
		 // next build rather than at once.
		 this.databaseDiskSpace = this.getDatabaseDiskSpace();
		 this.dataDiskSpace = this.getDataDiskSpace();

		if (this.isEnableDedupe()) {
			this.vdoDiskSpace  = this.getVdoDiskSpace();
		} else {
			this.vdoDiskSpace = null;
		}

		// The timestamp is set only after all snapshots are built, so an exception during a build
		// keeps the old time and the next getter call tries again.
		this.lastRefreshedTime = System.currentTimeMillis();

		this.logDiskSpace();
	}

	protected DiskSpace getDatabaseDiskSpace() {
		return DiskSpace.createVolumeDiskSpace("Database disk", this.serverConfiguration.getContainersDatabaseDirectory(), this.getServerReservedDiskspace());
	}
	protected DiskSpace getDataDiskSpace() {
		return DiskSpace.createVolumeDiskSpace("Data disk", this.serverConfiguration.getContainersDataDirectory(), this.getServerReservedDiskspace());
	}
	protected DiskSpace getVdoDiskSpace() {
		// The VDO snapshot is built from both the containers data directory and the home
		// directory, with the same reserved amount as the other disks.
		return DiskSpace.createVDODiskSpace("VDO disk", this.serverConfiguration.getContainersDataDirectory(), this.serverConfiguration.getHomeDirectory(), this.getServerReservedDiskspace());
	}
	protected boolean isEnableDedupe() {
		// Boolean.parseBoolean yields true only for "true" in any letter case; a missing (null) or
		// any other value turns dedupe off.
		final String setting = systemSettingsDao.retrieve("system.dedupeEnabled");
		return Boolean.parseBoolean(setting);
	}

	protected long getServerReservedDiskspace() {
		return this.serverConfiguration.getServerReservedDiskspace();
	}

	protected void logDiskSpace() {
		log.info(this.dataDiskSpace);

		if (this.vdoDiskSpace != null) {
			log.info(this.vdoDiskSpace);
		}

		log.info(this.databaseDiskSpace);
	}
}
