package com.welvolin.continuity.agent.config;

import com.welvolin.continuity.common.util.spring.config.ContinuityConfiguration;

import java.io.File;

import org.springframework.util.Assert;

/**
 * Custom Continuity configuration for the agent client program.
 *
 */
public class AgentContinuityConfiguration extends ContinuityConfiguration {

	/**
	 * Store and application root directories are fixed at construction; they have no setters.
	 */
	private File storeDirectory;
	private File applicationRootDirectory;
	private boolean performSilentSetup;
	/**
	 * Null until set; the matching property default in the placeholder configurer is an empty
	 * string, so callers may see either.
	 */
	private String serverHost;
	/**
	 * These port defaults repeat the configurer's 8443 and 8080 property defaults; change both
	 * together. Being Integer, a setter can store null.
	 */
	private Integer serverSecurePort = 8443;
	private Integer serverUnsecurePort = 8080;
	/**
	 * Both hold 0 until set; the configurer's property defaults for them are 3 and -1.
	 */
	private int minRestoreSearchChars;
	private int maxRestoreSearchResults;
	private boolean forceUpdateServer;
	/**
	 * Explicit false matches the Java default and the configurer's "false" default.
	 */
	private boolean allowNetworkBackup = false;
	/**
	 * Same default as the configurer's retry count of 10; keep them in step.
	 */
	private Integer	transferRetryCount = 10;
	
	/**
	 * The super call resolves the shared directories first; only the two agent directories are
	 * checked and resolved here.
	 */
	public AgentContinuityConfiguration(String version, String buildId, String homeDirectory, String nativeLibrariesDirectory, String rootDirectory, String configurationDirectory, String logsDirectory, String dataDirectory, String databaseDirectory, String storeDirectory, String applicationRootDirectory) {
		super(version, buildId, homeDirectory, nativeLibrariesDirectory, rootDirectory, configurationDirectory, logsDirectory, dataDirectory, databaseDirectory);
		// Assert.hasText throws IllegalArgumentException for null, empty or whitespace-only paths,
		// so a blank value fails before any directory work starts.
		Assert.hasText(storeDirectory, "The store directory must be specified.");
		Assert.hasText(applicationRootDirectory, "The application root directory must be specified.");
		// Resolved through the inherited helper at construction, so the getters hand back these
		// File objects without further checks.
		this.storeDirectory = createDirectoryIfNecessary(storeDirectory);
		this.applicationRootDirectory = createDirectoryIfNecessary(applicationRootDirectory);
	}

	/**
	 * Gets the backup store directory location.
	 * 
	 * @return The backup store directory location.
	 */
	public File getStoreDirectory() {
		return storeDirectory;
	}

	/**
	 * Gets the application root directory.
	 * 
	 * @return The application root directory.
	 */
	public File getApplicationRootDirectory() {
		return applicationRootDirectory;
	}
	
	/**
	 * Determines whether the silent setup should be performed skipping the UI dialogs during product installation.
	 * 
	 * @return 
	 * 		true if the UI setup should be bypassed.
	 */
	public boolean isPerformSilentSetup() {
		return performSilentSetup;
	}
	
	/**
	 * Sets the active state of performing a silent setup.
	 * 
	 * @param performSilentSetup
	 * 		true if the UI setup should be bypassed.
	 */
	public void setPerformSilentSetup(boolean performSilentSetup) {
		this.performSilentSetup = performSilentSetup;
	}
	
	/**
	 * Sets the forced refresh state of the server.
	 * 
	 * @param forceUpdateServer
	 * 		true if the server should be forced to re-download product configurations from the user host.
	 */
	public void setForceUpdateServer(boolean forceUpdateServer) {
		this.forceUpdateServer = forceUpdateServer;
	}
	
	/**
	 * Gets the flag for signaling if the server should be forced to re-download 
	 * the product configurations.
	 * 
	 * @return
	 *		true if the server should be forced to refresh the product configurations.
	 */
	public boolean isForceUpdateServer() {
		return forceUpdateServer;
	}
	
	/**
	 * Gets the hostname or IP address for communication with the server.
	 * 
	 * @return
	 *		The hostname or IP address of the server to communicate with.
	 */
	public String getServerHost() {
		return serverHost;
	}
	
	/**
	 * Sets the hostname or IP address for communication with the server.
	 * 
	 * @param serverHost
	 * 		The hostname or IP address of the server to communicate with.
	 */
	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}
	
	/**
	 * Gets the secure HTTPS port for communication with the server.
	 * 
	 * @return
	 *		The HTTPS server port.
	 */
	public Integer getServerSecurePort() {
		return serverSecurePort;
	}

	/**
	 * Sets the secure HTTPS port for communication with the server.
	 * 
	 * @param serverSecurePort
	 * 		The HTTPS server port for communication with the user host.
	 */
	public void setServerSecurePort(Integer serverSecurePort) {
		this.serverSecurePort = serverSecurePort;
	}

	/**
	 * Gets the unsecure HTTP port for communication with the server.
	 * 
	 * @return
	 *		The HTTP server port.
	 */
	public Integer getServerUnsecurePort() {
		return serverUnsecurePort;
	}

	/**
	 * Sets the unsecure HTTP port for communication with the server.
	 * 
	 * @param serverUnsecurePort
	 * 		The HTTP server port for communication with the user host.
	 */
	public void setServerUnsecurePort(Integer serverUnsecurePort) {
		this.serverUnsecurePort = serverUnsecurePort;
	}

	/**
	 * Gets the minimum number of search characters in order to use a restore search.
	 * 
	 * @return
	 * 		The minimum search characters.
	 */
	public int getMinRestoreSearchChars() {
		return minRestoreSearchChars;
	}
	
	/**
	 * Sets the minimum number of search characters in order to use a restore search.
	 * 
	 * @param minRestoreSearchChars
	 * 		The minimum search characters.
	 */
	public void setMinRestoreSearchChars(int minRestoreSearchChars) {
		this.minRestoreSearchChars = minRestoreSearchChars;
	}

	/**
	 * Gets the maximum number of search results allowed in a restore.
	 * 
	 * @return
	 * 		The maximum number of search results.
	 */
	public int getMaxRestoreSearchResults() {
		return maxRestoreSearchResults;
	}

	/**
	 * Sets the maximum number of search results allowed in a restore.
	 * 
	 * @param maxRestoreSearchResults
	 * 		The maximum number of search results.
	 */
	public void setMaxRestoreSearchResults(int maxRestoreSearchResults) {
		this.maxRestoreSearchResults = maxRestoreSearchResults;
	}

	/**
	 * Gets the active network backup flag.
	 * 
	 * @return
	 * 		true if network backups are allowed.
	 */
	public boolean isAllowNetworkBackup() {
		return allowNetworkBackup;
	}

	/**
	 * Sets the active network backup flag.
	 * 
	 * @param allowNetworkBackup
	 * 		true if network backups should be allowed.
	 */
	public void setAllowNetworkBackup(boolean allowNetworkBackup) {
		this.allowNetworkBackup = allowNetworkBackup;
	}

	/**
	 * Gets the number of times a backup to vault file transfer should be retried after a failure.
	 * 
	 * @return
	 * 		The number of retry attempts.
	 */
	public Integer getTransferRetryCount() {
		return transferRetryCount;
	}

	/**
	 * Sets the number of times a backup to vault file transfer should be retried after a failure.
	 * 
	 * @param transferRetryCount
	 * 		The number of retry attempts.
	 */
	public void setTransferRetryCount(Integer transferRetryCount) {
		this.transferRetryCount = transferRetryCount;
	}
	
}
