/*
 * Gathers server identity, configuration and disk figures into one ServerSummary under
 * SERVER_DATA_KEY. Build version, build id and mode come from the configuration service, with
 * fallback text when a value is missing or blank. The protection range comes from a system setting
 * and the host name from the local address. Space figures and directory paths come from the
 * disk-space manager and the server configuration, and no report parameters are read.
 */
package com.welvolin.continuity.server.reporting.collectors;

import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.continuity.server.user.support.account.ServerDiskSpaceManager;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ServerDataCollector implements Collector {

	private static final Log log = LogFactory.getLog(ServerDataCollector.class);

	public static final String SERVER_DATA_KEY = "serverData";
	private RemoteUserService userService;
	private ServerDiskSpaceManager serverDiskSpaceManager;
	private ServerContinuityConfiguration serverConfiguration;
	private RemoteServerConfigurationService remoteServerConfigurationService;

	@Autowired
	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}

	@Autowired
	public void setServerDiskSpaceManager(ServerDiskSpaceManager serverDiskSpaceManager) {
		this.serverDiskSpaceManager = serverDiskSpaceManager;
	}

	@Autowired
	public void setRemoteServerConfigurationService(RemoteServerConfigurationService remoteServerConfigurationService) {
		this.remoteServerConfigurationService = remoteServerConfigurationService;
	}

	@Autowired
	public void setServerConfiguration(ServerContinuityConfiguration serverConfiguration) {
		this.serverConfiguration = serverConfiguration;
	}

	public void collect(Map<String, Object> data) {
		// These fallback texts stay in the summary whenever the configuration service gives no
		// usable value.
		String mode = "NOT CONFIGURED";
		String buildVersion = "UNKNOWN";
		String buildId = "UNKNOWN";

		// A null server summary leaves both build fields as UNKNOWN. A version or id that
		// StringUtils.isBlank rejects keeps the fallback for that field only.
		if (remoteServerConfigurationService.getServerSummary() != null) {
			if (!StringUtils.isBlank(remoteServerConfigurationService.getServerSummary().getBuildVersion())) {
				buildVersion = remoteServerConfigurationService.getServerSummary().getBuildVersion();
			}

			if (!StringUtils.isBlank(remoteServerConfigurationService.getServerSummary().getBuildId())) {
				buildId = remoteServerConfigurationService.getServerSummary().getBuildId();
			}
		}

		// A missing protection.range setting keeps 3, and a setting of "5" gives 5. Text that is
		// not an integer makes Integer.valueOf throw NumberFormatException, which aborts collect.
		int protectionRange = 3;//default is to 3
		String protectionRangeString = remoteServerConfigurationService.getSystemSetting("protection.range");
		if (protectionRangeString != null) {
			protectionRange = Integer.valueOf(protectionRangeString);
		}

		// Mode stays NOT CONFIGURED when either the policy or its mode is null.
		if ((remoteServerConfigurationService.getServerPolicy() != null) && (remoteServerConfigurationService.getServerPolicy().getMode() != null)) {
			mode = remoteServerConfigurationService.getServerPolicy().getMode().getText();
		}

		String currentServerName = resolveServerName();

		long disabledUsers = countDeactivatedUsers();
		long containersDataFreeSpace = serverDiskSpaceManager.getAvailableContainersDataFreeSpace();
		long containersDatabaseFreeSpace = serverDiskSpaceManager.getAvailableContainersDatabaseFreeSpace();
		long containersDataUsedSpace = serverDiskSpaceManager.getContainersDataUsedSpace();
		long containersDatabaseUsedSpace = serverDiskSpaceManager.getContainersDatabaseUsedSpace();

		// Both directories must be non-null, because their absolute paths are taken without a
		// check.
		File containersDatabaseDir = serverConfiguration.getContainersDatabaseDirectory();
		File containersDataDir = serverConfiguration.getContainersDataDirectory();

		// ServerSummary's parameters come in a different order from the variables here, with the
		// used-space figures last, so each argument must go to its matching slot.
		data.put(SERVER_DATA_KEY, new ServerSummary(containersDataFreeSpace, containersDatabaseFreeSpace, currentServerName, disabledUsers,
				containersDatabaseDir.getAbsolutePath(), containersDataDir.getAbsolutePath(), mode, buildVersion, buildId, protectionRange, containersDataUsedSpace, containersDatabaseUsedSpace));
	}

	private long countDeactivatedUsers() {
		return userService.countDeactivatedUsers();
	}

	/**
	 * Falls back to Unknown and logs a warning when the local host cannot be resolved, so a failed
	 * name lookup does not stop the report.
	 */
	private String resolveServerName() {
		String currentServerName = "Unknown";
		try {
			currentServerName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException ex) {
			log.warn("Unable to find server name");
		}

		return currentServerName;
	}
}
