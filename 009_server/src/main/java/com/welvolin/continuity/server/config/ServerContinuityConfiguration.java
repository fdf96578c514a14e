/*
 * Gathers the server's settings into one object: directory locations, ports, session limits,
 * report and hot-copy schedule strings, database connection values, deployment tuning numbers and
 * dedupe switches. The constructor first lets the base class set up the shared directories, then
 * checks the required inputs, resolves the server's own directories and loads a persisted
 * key/value metadata store from a ".metadata" file in the data directory. Callers read the
 * settings through getters. Metadata is the only state that changes after construction: each
 * setMetadataValue call updates the in-memory Properties and rewrites the whole file. init() logs
 * the getter values once per JVM, using a static flag shared by all instances.
 */
package com.welvolin.continuity.server.config;

import com.welvolin.continuity.common.util.spring.config.ContinuityConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.util.Assert;

public class ServerContinuityConfiguration extends ContinuityConfiguration {

	private static final String METADATA_FILE_NAME = ".metadata";
	private static final Logger log = Logger.getLogger(ServerContinuityConfiguration.class);
	/**
	 * Static, so the settings dump in init() is printed at most once per class loader, however
	 * many configuration instances are built.
	 */
	private static final AtomicBoolean PRINTED = new AtomicBoolean(false);

	private File containersDatabaseDirectory;
	private File containersDataDirectory;
	private File updatesDirectory;
	private long serverReservedDiskspace;
	private int unsecurePort;
	private int securePort;
	private Properties metadata;
	private int maxUserSessions;
	private boolean databaseHotCopyEnabled;
	private String databaseHotCopyHour;
	private String dailyFeedbackReportHour;
	private int databaseHotCopyStopHour;
	private String businessReportHour;
	private String technicalReportHour;
	private String consolidatedReportHour;
	private String businessReportDay;
	private String technicalReportDay;
	private String consolidatedReportDay;
	private String databaseUrl;
	private String databaseUsername;
	private String databasePassword;
	private int deploymentProcessingLimit;
	private int deploymentDetectorPoolSize;
	private int deploymentDetectorScanAhead;
	private int deploymentExecutorPoolSize;
	private int deploymentExecutorScanAhead;
	private int deploymentTimeoutInMilliseconds;
	private boolean usingSecureDeploymentNotifications;
	private int maxDownloadSessions;
	private File taskDataDirectory;
	private File binDirectory;
	private boolean enableDedupe;
	private String dedupeReclaimDiskspaceHour;

	private static final String TASK_DIR_NAME = "task";

	public ServerContinuityConfiguration(String version,
	                                     String buildId,
	                                     String homeDirectory,
	                                     String nativeLibrariesDirectory,
	                                     String rootDirectory,
	                                     String configurationDirectory,
	                                     String logsDirectory,
	                                     String dataDirectory,
	                                     String databaseDirectory,
	                                     String containersDatabaseDirectory,
	                                     String containersDataDirectory,
	                                     String updatesDirectory,
	                                     long serverReservedDiskspace,
	                                     int unsecurePort,
	                                     int securePort,
	                                     int maxUserSessions,
	                                     boolean databaseHotCopyEnabled,
	                                     String databaseHotCopyHour,
	                                     int databaseHotCopyStopHour,
	                                     String dailyFeedbackReportHour,
	                                     String businessReportHour,
	                                     String technicalReportHour,
	                                     String businessReportDay,
	                                     String technicalReportDay,
	                                     String databaseUrl,
	                                     String databaseUsername,
	                                     String databasePassword,
	                                     int deploymentProcessingLimit,
	                                     int deploymentDetectorPoolSize,
	                                     int deploymentDetectorScanAhead,
	                                     int deploymentExecutorPoolSize,
	                                     int deploymentExecutorScanAhead,
	                                     int deploymentTimeoutInMilliseconds,
	                                     boolean usingSecureDeploymentNotifications,
	                                     int maxDownloadSessions,
	                                     boolean enableDedupe,
	                                     String dedupeReclaimDiskspaceHour,
	                                     String consolidatedReportHour,
	                                     String consolidatedReportDay) {
		// Must run first: loadMetadata further down locates its file through getDataDirectory(),
		// which relies on the directories the base class sets here.
		super(version,
		      buildId,
		      homeDirectory,
		      nativeLibrariesDirectory,
		      rootDirectory,
		      configurationDirectory,
		      logsDirectory,
		      dataDirectory,
		      databaseDirectory);

		// Checks run before any directory is resolved, so bad input fails without touching the
		// filesystem. Each session limit must be at least 1; for example, maxUserSessions of 0
		// throws IllegalArgumentException.
		Assert.hasText(containersDatabaseDirectory, "The containers directory must be specified.");
		Assert.hasText(updatesDirectory, "The updates directory must be specified.");
		if (maxUserSessions <= 0) {
			throw new IllegalArgumentException(
					"The maximum user sessions must be set to a value greater than zero.");
		}
		if (maxDownloadSessions <= 0) {
			throw new IllegalArgumentException(
					"The maximum download sessions must be set to a value greater than zero.");
		}
		Assert.hasText(databaseUrl, "The database url must be specified.");

		// The containers database and data locations both get a "containers" child name. With the
		// placeholder defaults both paths start from the same data directory, so they can resolve
		// to the same place.
		this.containersDatabaseDirectory = createDirectoryIfNecessary(containersDatabaseDirectory, "containers");
		this.containersDataDirectory = createDirectoryIfNecessary(containersDataDirectory, "containers");
		this.updatesDirectory = createDirectoryIfNecessary(updatesDirectory);
		// The task directory is derived from the raw containers database path string plus "task".
		// It is not derived from the File built on the line above.
		this.taskDataDirectory = createDirectoryIfNecessary(containersDatabaseDirectory, TASK_DIR_NAME);
		// The bin directory sits under the home directory passed to the base class.
		this.binDirectory = createDirectoryIfNecessary(homeDirectory, "bin");
		this.serverReservedDiskspace = serverReservedDiskspace;
		this.unsecurePort = unsecurePort;
		this.securePort = securePort;
		// Loaded after super(...) and the directory setup. A missing or unreadable file yields an
		// empty store rather than an error.
		this.metadata = loadMetadata();
		this.maxUserSessions = maxUserSessions;
		this.databaseHotCopyEnabled = databaseHotCopyEnabled;
		this.databaseHotCopyHour = databaseHotCopyHour;
		this.databaseHotCopyStopHour = databaseHotCopyStopHour;
		this.dailyFeedbackReportHour = dailyFeedbackReportHour;
		this.businessReportHour = businessReportHour;
		this.technicalReportHour = technicalReportHour;
		this.businessReportDay = businessReportDay;
		this.technicalReportDay = technicalReportDay;
		this.databaseUrl = databaseUrl;
		this.databaseUsername = databaseUsername;
		this.databasePassword = databasePassword;
		this.deploymentProcessingLimit = deploymentProcessingLimit;
		this.deploymentDetectorPoolSize = deploymentDetectorPoolSize;
		this.deploymentDetectorScanAhead = deploymentDetectorScanAhead;
		this.deploymentExecutorPoolSize = deploymentExecutorPoolSize;
		this.deploymentExecutorScanAhead = deploymentExecutorScanAhead;
		this.deploymentTimeoutInMilliseconds = deploymentTimeoutInMilliseconds;
		this.usingSecureDeploymentNotifications = usingSecureDeploymentNotifications;
		this.maxDownloadSessions = maxDownloadSessions;
		this.enableDedupe = enableDedupe;
		this.dedupeReclaimDiskspaceHour = dedupeReclaimDiskspaceHour;
		this.consolidatedReportDay = consolidatedReportDay;
		this.consolidatedReportHour = consolidatedReportHour;
	}

	/**
	 * Logs every getter-style value of this class and its superclasses. It does nothing once
	 * PRINTED is set, or while info logging is off, and in that case the flag stays unset.
	 */
	public void init() {
		if (log.isInfoEnabled() && !PRINTED.get()) {
			log.info("Continuity Configuration Settings:");
			log.info("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			// Walks up the hierarchy until Object, so inherited getters such as the base
			// directories are also logged.
			for (Class<?> clazz = this.getClass(); !clazz.equals(Object.class); clazz = clazz.getSuperclass()) {
				Method[] methods = clazz.getDeclaredMethods();
				for (Method method : methods) {
					try {
						// Made accessible so that private methods whose names start with "get" or
						// "is" are invoked too. For example, getMetadataFile is logged as
						// "MetadataFile - <data dir>/.metadata".
						method.setAccessible(true);
						if (method.getName().startsWith("get") || method.getName().startsWith("is")) {
							// Any method whose lower-cased name contains "username" or "password"
							// is skipped, which keeps database credentials out of the log.
							if (!method.getName().toLowerCase().contains("username")
									&& !method.getName().toLowerCase().contains("password")) {
								String attribute;
								if (method.getName().startsWith("get")) {
									attribute = method.getName().substring(3);
								} else {
									attribute = method.getName().substring(2);
								}
								// The prefix is stripped for the label: getSecurePort logs
								// "SecurePort - 8443" and isEnableDedupe logs "EnableDedupe -
								// false". Methods that take arguments, such as
								// getMetadataValue(String), throw on a no-argument invoke, and the
								// empty catch below skips them.
								log.info(attribute + " - " + method.invoke(this));
							}
						}
					} catch (Exception e) {
					}
				}
			}
			log.info("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			// Set only after the whole dump, so a later call prints nothing.
			PRINTED.set(true);
		}
	}

	public File getBinDirectory() {
		return binDirectory;
	}

	public File getContainersDatabaseDirectory() {
		return containersDatabaseDirectory;
	}

	public File getContainersDataDirectory() {
		return containersDataDirectory;
	}

	public File getUpdatesDirectory() {
		return updatesDirectory;
	}

	public long getServerReservedDiskspace() {
		return serverReservedDiskspace;
	}

	public int getUnsecurePort() {
		return unsecurePort;
	}

	public int getSecurePort() {
		return securePort;
	}

	/**
	 * This method doesn't allow for a default value to be set if the metadata
	 * value doesn't exist. If this is required, getMetadataValue(String key,
	 * String defaultValue) should be used instead.
	 */
	public String getMetadataValue(String key) {
		// Properties.getProperty returns null when the key is absent, including when the metadata
		// file did not exist at startup.
		return metadata.getProperty(key);
	}

	public int getMaximumUserSessions() {
		return maxUserSessions;
	}

	public boolean isDatabaseHotCopyEnabled() {
		return databaseHotCopyEnabled;
	}

	public String getDatabaseHotCopyHour() {
		return databaseHotCopyHour;
	}

	public String getDailyFeedbackReportHour() {
		return dailyFeedbackReportHour;
	}

	public String getBusinessReportHour() {
		return businessReportHour;
	}

	public String getTechnicalReportHour() {
		return technicalReportHour;
	}

	public String getBusinessReportDay() {
		return businessReportDay;
	}

	public String getTechnicalReportDay() {
		return technicalReportDay;
	}

	public String getDatabaseUrl() {
		return databaseUrl;
	}

	public String getDatabaseUsername() {
		return databaseUsername;
	}

	public String getDatabasePassword() {
		return databasePassword;
	}

	/**
	 * The default is returned only when the key is missing; an existing entry with an empty value
	 * is returned as is.
	 */
	public String getMetadataValue(String key, String defaultValue) {
		return metadata.getProperty(key, defaultValue);
	}

	/**
	 * This method also takes care of serializing the metadata and writing it to disk.
	 */
	public void setMetadataValue(String key, String value) {
		// The in-memory map is updated before the write. If writing fails, the new value stays
		// visible to readers even though it never reached disk. A null key or value throws
		// NullPointerException from Properties.
		metadata.put(key, value);
		// Each call rewrites the entire file, not just the changed entry.
		writeMetadata();
	}

	private void writeMetadata() {
		File metadataFile = getMetadataFile();

		FileOutputStream metadataStream = null;
		try {
			metadataStream = new FileOutputStream(metadataFile);

			// Overwrites the file with all current entries under a "Server Metadata" header
			// comment, in standard Properties text format.
			metadata.store(metadataStream, "Server Metadata");
		} catch (IOException e) {
			// An I/O failure becomes an unchecked IllegalStateException naming the file, so
			// setMetadataValue callers need no checked exception handling.
			throw new IllegalStateException("Unable to write metadata file " + metadataFile, e);
		} finally {
			// Closes the stream on both success and failure; closeQuietly accepts the null left
			// when opening the stream failed.
			IOUtils.closeQuietly(metadataStream);
		}
	}

	private Properties loadMetadata() {
		Properties metadata = new Properties();

		File metadataFile = getMetadataFile();
		// A missing file is normal on first start and leaves the store empty.
		if (metadataFile.exists()) {
			FileInputStream metadataStream = null;
			try {
				// A read error is swallowed, so any entries parsed before the failure stay in the
				// returned Properties.
				metadataStream = new FileInputStream(metadataFile);
				metadata.load(metadataStream);
			} catch (IOException e) {
				// Ignore error and move on
			} finally {
				IOUtils.closeQuietly(metadataStream);
			}
		}

		return metadata;
	}

	private File getMetadataFile() {
		// Both loading and writing go through this one method, so they always use the same
		// ".metadata" file in the data directory.
		return new File(getDataDirectory(), METADATA_FILE_NAME);
	}

	public int getDeploymentProcessingLimit() {
		return deploymentProcessingLimit;
	}

	public int getDeploymentDetectorPoolSize() {
		return deploymentDetectorPoolSize;
	}

	public int getDeploymentExecutorPoolSize() {
		return deploymentExecutorPoolSize;
	}

	public int getDeploymentTimeoutInMilliseconds() {
		return deploymentTimeoutInMilliseconds;
	}

	public int getDeploymentDetectorScanAhead() {
		return deploymentDetectorScanAhead;
	}

	public int getDeploymentExecutorScanAhead() {
		return deploymentExecutorScanAhead;
	}

	public boolean isUsingSecureDeploymentNotifications() {
		return usingSecureDeploymentNotifications;
	}

	public boolean isEnableDedupe() {
		return enableDedupe;
	}

	public String getDedupeReclaimDiskspaceHour() {
		return dedupeReclaimDiskspaceHour;
	}

	public int getMaximumDownloadSessions() {
		return maxDownloadSessions;
	}

	/**
	 * Returns the File built in the constructor from the containers database path plus "task".
	 */
	public File getTaskDirectory() {
		return taskDataDirectory;
	}

	public String getConsolidatedReportDay() {
		return consolidatedReportDay;
	}

	public String getConsolidatedReportHour() {
		return consolidatedReportHour;
	}

	/**
	 * The only schedule hour stored as an int; the other hours and days are kept as the strings
	 * they were given.
	 */
	public int getDatabaseHotCopyStopHour() {
		return databaseHotCopyStopHour;
	}

}
