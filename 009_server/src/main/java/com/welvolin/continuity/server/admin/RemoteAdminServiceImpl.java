/*
 * Serves remote administration requests by handing them to injected collaborators: a connection
 * guard for listing, blocking and counting sessions, the configuration for ports and directories,
 * a disk space manager, a storage manager and a Quartz scheduler that fires named jobs in group
 * "welvolin". Agent log retrieval resolves each requested user to a database record and a logs
 * folder under that user's container. It then collects recent files through the logs retriever and
 * merges them, per log type, into one new temporary directory. Troubleshooting data combines agent
 * version counts, license data, every JVM system property and a few server settings. Every
 * collaborator arrives through an autowired setter, so the methods expect injection to have
 * finished.
 */
package com.welvolin.continuity.server.admin;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.admin.LogsRetriever;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.resource.UserDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.net.shared.ServerSession;
import com.welvolin.continuity.core.net.shared.ServerSessionSummary;
import com.welvolin.continuity.core.store.ContainerUtils;
import com.welvolin.continuity.core.store.StorageSummary;
import com.welvolin.continuity.core.troubleshoot.ServerTroubleShootInfo;
import com.welvolin.continuity.core.troubleshoot.TroubleShootInfo;
import com.welvolin.continuity.server.brs.store.StorageManager;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.dbbackup.BackupDerbyDatabase;
import com.welvolin.continuity.server.dbbackup.BackupDerbyDatabaseException;
import com.welvolin.continuity.server.guard.BRSServerGuard;
import com.welvolin.continuity.server.license.protection.LicenseManager;
import com.welvolin.continuity.server.settings.SystemSettingsDao;
import com.welvolin.continuity.server.user.support.account.ServerDiskSpaceManager;
import com.welvolin.continuity.server.vdo.ReclaimDiskspaceExecutor;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobDataMap;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RemoteAdminServiceImpl implements RemoteAdminService {

    private static final long serialVersionUID = -5028999495345838005L;

    /**
     * The logger is keyed on the interface class, so entries appear under RemoteAdminService's
     * name rather than this implementation's.
     */
    private static final Log log = LogFactory.getLog(RemoteAdminService.class);

    private ServerContinuityConfiguration serverConfiguration;
    private UserDao userDao;
    private LicenseManager licenseManager;
    private ServerDiskSpaceManager serverDiskSpaceManager;
    private SystemSettingsDao systemSettingsDao;
    private LogsRetriever logsRetriever;
    private AgentLogsFilter agentLogsFilter;
    private BRSServerGuard brsServerGuard;
    private BackupDerbyDatabase backupDerbyDatabase;
    private Scheduler scheduler;
    private StorageManager storageManager;

    @Autowired
    public void setServerConfiguration(ServerContinuityConfiguration serverConfiguration) {
        this.serverConfiguration = serverConfiguration;
    }

    @Autowired
    public void setUserDao(UserDao userDao) {
        this.userDao = userDao;
    }

    @Autowired
    public void setSystemSettingsDao(SystemSettingsDao systemSettingsDao) {
        this.systemSettingsDao = systemSettingsDao;
    }

    @Autowired
    public void setLicenseManager(LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    @Autowired
    public void setServerDiskSpaceManager(ServerDiskSpaceManager serverDiskSpaceManager) {
        this.serverDiskSpaceManager = serverDiskSpaceManager;
    }

    @Autowired
    public void setLogsRetriever(LogsRetriever logsRetriever) {
        this.logsRetriever = logsRetriever;
    }

    @Autowired
    public void setAgentLogsFilter(AgentLogsFilter agentLogsFilter) {
        this.agentLogsFilter = agentLogsFilter;
    }

    @Autowired
    public void setBrsServerGuard(BRSServerGuard brsServerGuard) {
        this.brsServerGuard = brsServerGuard;
    }

    @Autowired
    public void setBackupDerbyDatabase(BackupDerbyDatabase backupDerbyDatabase) {
        this.backupDerbyDatabase = backupDerbyDatabase;
    }

    @Autowired
    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Autowired
    public void setStorageManager(StorageManager storageManager) {
        this.storageManager = storageManager;
    }

    /**
     * Copies each session the guard reports as active into the builder, in the guard's list order;
     * with no active sessions the summary is built empty.
     */
    public ServerSessionSummary getServerSessionSummary() {
        ServerSessionSummary.ServerSessionSummaryBuilder builder = ServerSessionSummary.builder();
        List<ServerSession> sessions = brsServerGuard.activeSessions();
        for (ServerSession session : sessions) {
            builder.session(session);
        }
        return builder.build();
    }

    /**
     * Kept as an alias that gives the same result as retrieveServerLogs for the same argument.
     */
    @Deprecated
    public File[] retrieveLogs(int numberOfDays) {
        return retrieveServerLogs(numberOfDays);
    }

    public File[] retrieveServerLogs(int numberOfDays) {
        // The day count goes unchanged to the retriever, which applies it to the configured server
        // logs directory.
        return logsRetriever.retrieveLogs(serverConfiguration.getLogsDirectory(), numberOfDays);
    }

    /**
     * {@inheritDoc }
     */
    public File[] retrieveAgentLogs(Integer numberOfDays, Integer[] userIds) {
        // userIds must not be null, because its length is read before anything else.
        log.info("Started retrieving agent logs for #" + userIds.length + " users");

        // A directory named by the current millisecond time under the JVM temp dir,
        // <tmpdir>/<millis>/agentlogs, keeps each call's output apart; the result of mkdirs is not
        // checked.
        File agentLogDir = new File(System.getProperty("java.io.tmpdir") + "/" + new Date().getTime(), "agentlogs");
        agentLogDir.mkdirs();

        // A user that fails to resolve is skipped after a warning, so the result may hold merged
        // files for only some of the ids, or for none.
        for (Integer userId : userIds) {
            UserLog userLog = new UserLog(userId);
            if (userLog.isValid()) {
                log.info("Compiling agent logs for user - " + userLog);
                // One file list serves both log types, because each consolidateLogs call filters
                // it by its own prefix.
                File[] allUserLogFiles = logsRetriever.retrieveLogs(userLog.getUserLogsDir(), numberOfDays);
                consolidateLogs(allUserLogFiles, agentLogDir, userLog, "agent");
                consolidateLogs(allUserLogFiles, agentLogDir, userLog, "agentservice");
            }
        }

        log.info("Completed retrieving agent logs");
        // The caller gets the directory itself as the only array element, not the merged files
        // inside it.
        return new File[] {agentLogDir};
	}

	public ServerTroubleShootInfo getTroubleShootInfo() {
		ServerTroubleShootInfo info = new ServerTroubleShootInfo();
		// Fills the info in a fixed order: agent version counts from the user DAO, the license,
		// all JVM properties, then the server's own properties.
		info.setAgentVersionSummary(userDao.retrieveAgentVersionPerUserCountSummary());
		info.setLicenseSummary(licenseManager.retrieveLicense());
		addSystemProperties(info);
		addServerProperties(info);
		return info;
	}
	
	@Override
	public File getContainersDatabaseDirectory() {
		return serverConfiguration.getContainersDatabaseDirectory();
	}
	
	@Override
	public File getContainersDataDirectory() {
		return serverConfiguration.getContainersDataDirectory();
	}

	public void blockServerSessions() {
		brsServerGuard.signalBlockIncomingConnections();
	}

	public void unblockServerSessions() {
		brsServerGuard.signalUnblockIncomingConnections();
	}

    public boolean isServerBlocked() {
        return brsServerGuard.isServerBlocked();
    }

    public boolean isServerConnectionAvailable() {
        return brsServerGuard.isServerConnectionAvailable();
    }

	public int getSecurePort() {
		return serverConfiguration.getSecurePort();
	}

	public int getUnsecurePort() {
		return serverConfiguration.getUnsecurePort();
	}

	@Override
	public void runServerDatabasesHotCopy() throws BackupDerbyDatabaseException {
        if ((!brsServerGuard.isServerBlocked()) || (brsServerGuard.numberOfActiveSessions() > 0)) {
            log.warn("The database hot copy job can not execute while there are active backup connections running.");
        }
		backupDerbyDatabase.backupServerAndUsersDatabases();
	}

	public void scheduleServerDatabasesHotCopy() {
		try {
			JobDataMap dataMap = new JobDataMap();
			// Marks the trigger as manual in the job data map that is passed with
			// databaseHotCopyJob in group welvolin.
			dataMap.put("manually-triggered", true);
			scheduler.triggerJob("databaseHotCopyJob", "welvolin", dataMap);
		} catch (SchedulerException e) {
			// Callers receive an unchecked RuntimeException that carries the scheduler's cause,
			// instead of the checked SchedulerException.
			throw new RuntimeException("Unable to trigger hot copy database job.", e);
		}
	}

    private void addServerProperties(TroubleShootInfo info) {
        info.addApplicationProperty("welvolin.version", serverConfiguration.getVersion());
        info.addApplicationProperty("welvolin.buildID", serverConfiguration.getBuildId());
        info.addApplicationProperty("welvolin.data.dir", serverConfiguration.getDataDirectory().getAbsolutePath());
        // The root dir is the process working directory, resolved from ".", so it depends on where
        // the server was started.
        info.addApplicationProperty("welvolin.root.dir", new File(".").getAbsolutePath());
		// The reserved space is shown as a size formatted by FileUtil; getServerReservedDiskSpace
		// returns the raw value.
		info.addApplicationProperty("welvolin.reserved.diskspace", FileUtil.byteCountToDisplaySize(serverConfiguration.getServerReservedDiskspace(), 2));
    }

	private void addSystemProperties(TroubleShootInfo info) {
	    Properties properties = System.getProperties();
	    for (Object key : properties.keySet()) {
	    	// Each key is cast to String, so a non-String key in the system properties would throw
	    	// ClassCastException.
	    	info.addEnvironmentProperty((String) key, properties.getProperty((String) key));
	    }
	}

	public long getAvailableContainersDataFreeSpace() {
		return serverDiskSpaceManager.getAvailableContainersDataFreeSpace();
	}

	public long getAvailableContainersDatabaseFreeSpace() {
		return serverDiskSpaceManager.getAvailableContainersDatabaseFreeSpace();
	}

	public long getServerReservedDiskSpace() {
		return serverConfiguration.getServerReservedDiskspace();
	}

	public boolean isSamePartitionForContainersAndDatabase() {
		// Passes the data directory first and the database directory second, though the volume
		// check gives the same answer either way round.
		return sameServerAndStorageVolume(getContainersDataDirectory(), getContainersDatabaseDirectory());
	}

	public StorageSummary getStorageSummary() {
		return storageManager.getSummary();
	}

	public void scheduleReclaimDiskspace() {
		try {
			scheduler.triggerJob("reclaimDiskspaceJob", "welvolin");
		} catch (SchedulerException e) {
			throw new RuntimeException("Unable to trigger reclaim diskspace job.", e);
		}
	}

	public void runReclaimDiskspace() {
		// Boolean.parseBoolean returns true only for "true" in any letter case and false for null,
		// so a missing setting means no reclaim runs.
		String setting = systemSettingsDao.retrieve("system.dedupeEnabled");
		boolean dedupeEnabled = Boolean.parseBoolean(setting);

		if (dedupeEnabled) {
			new ReclaimDiskspaceExecutor(serverConfiguration.getHomeDirectory()).execute();
		}
	}

	private boolean sameServerAndStorageVolume(File containersDataDir, File containersDatabaseDir) {
		// Absolute paths are compared, so relative directories are first resolved against the
		// working directory.
		return sameServerAndStorageVolume(containersDataDir.getAbsolutePath(), containersDatabaseDir.getAbsolutePath());
	}
	
	private boolean sameServerAndStorageVolume(String containersDataDir, String containersDatabaseDir) {
		boolean sameServerAndStorageVolume = false;
		// A blank path on either side counts as not the same volume.
		if (StringUtils.isBlank(containersDatabaseDir) || StringUtils.isBlank(containersDataDir)) {
			return false;
		}
		
		// Only drive-letter paths can match: both need ':' as the second character, and their
		// first two characters are then compared ignoring case. For example "C:\data" and "c:\db"
		// give true, while "D:\x" and "C:\y" give false. Any other path form, such as "/data",
		// always gives false.
		if (containersDatabaseDir.length() > 1 && 
				containersDataDir.length() > 1 &&
				containersDatabaseDir.charAt(1) == ':' &&
				containersDataDir.charAt(1) == ':') {
			// this works for Windows
			String containersDatabaseVolume = containersDatabaseDir.substring(0, 2);
			String containersDataVolume = containersDataDir.substring(0, 2);
			if (containersDatabaseVolume.equalsIgnoreCase(containersDataVolume)) {
				sameServerAndStorageVolume = true;
			}
		}
		
		return sameServerAndStorageVolume;
	}
	
    private void consolidateLogs(File[] allUserLogFiles, File tempDir, UserLog userLog, String logType) {
        // The merged file is named "<userName> - <logType>.log" inside the shared temporary
        // directory.
        File logFile = new File(tempDir, userLog.getUser().getUserName() + " - " + logType + ".log");
        // The dot added to the prefix keeps "agent." from matching agentservice files, since
        // "agentservice.log" does not start with "agent.".
        File[] filteredLogs = agentLogsFilter.filterAndSortLogs(allUserLogFiles, logType + ".");
        // When no file of this type is found, no merged file is created.
        if (filteredLogs.length > 0) {
            FileUtil.mergeFiles(logFile, filteredLogs);
        }
    }

    private boolean validate(Integer userId, User user, File userLogsDir) {
        if (user == null) {
            log.warn(String.format("Unable to retrieve agent logs for user (%s) - Does not exist!", userId));
            return false;
        }
        if (userLogsDir == null) {
            log.warn(String.format("Unable to retrieve agent logs for user (%s) - Logs dir does not exist", userId));
            return false;
        }
        return true;
    }

    public BRSServerGuard getBrsServerGuard() {
        return brsServerGuard;
    }

    /**
     * Resolves the user and their logs folder once, in the constructor, and counts as valid only
     * when both were found.
     */
    private class UserLog {
        private User user;
        private File userLogsDir;

        public UserLog(Integer userId) {
            // The logs folder is looked up only for a user that exists, so an unknown id costs one
            // DAO call and no disk access.
            user = resolveUser(userId);
            if (user != null) {
                userLogsDir = resolveUserLogsDir(userId);
            }
        }

        public boolean isValid() {
            return !(user == null || userLogsDir == null);
        }

        public User getUser() {
            return user;
        }

        public File getUserLogsDir() {
            return userLogsDir;
        }

        private File resolveUserLogsDir(Integer userId) {
            try {
                // The container path is built from the canonical data directory and the user id;
                // an IOException while resolving it is logged and gives null.
                File containersDir = ContainerUtils.getContainer(serverConfiguration.getContainersDataDirectory().getCanonicalPath(), userId);
                File logsDir = new File(containersDir, "logs");
                // A missing logs folder gives null without a warning, so isValid fails and the
                // user is skipped.
                if (!logsDir.exists()) {
                    return null;
                }
                return logsDir;
            } catch (IOException e) {
                log.warn(String.format("Unable to retrieve agent logs for user (%s) - Logs directory does not exist!", userId));
                return null;
            }
        }

        private User resolveUser(Integer userId) {
            User user = null;
            try {
                user = userDao.retrieveById(userId);
            } catch (DaoException e) {
                log.warn(String.format("Unable to user (%s) - Does not exist!", userId));
            }
            return user;
        }

        @Override
        public String toString() {
            // Used in log messages, so a user that did not resolve prints as "undefined user"
            // rather than causing a NullPointerException.
            return user != null ? user.getUserName() : "undefined user";
        }
    }

}
