/*
 * Immutable bag of the server figures that ServerDataCollector gathers, exposed only through plain
 * getters with no derived values. The constructor's parameter order differs from the field
 * declarations, and many neighbouring parameters share the long or String type. The compiler
 * therefore cannot catch a misplaced argument, so callers must follow the parameter names closely.
 */
package com.welvolin.continuity.server.reporting.collectors;

public class ServerSummary {

	private String serverName;
	private long disabledUsers;
	private long containersDataFreeSpace;
	private long containersDataUsedSpace;
	private long containersDatabaseUsedSpace;
	private long containersDatabaseFreeSpace;
	private String containersDatabaseDir;
	private String containersDataDir;
	private String mode;
	private String buildVersion;
	private String buildId;
	/**
	 * No bounds are checked; the field holds whatever integer the collector parsed, 3 by default.
	 */
	private int protectionRange;

	/**
	 * Parameter order is data free, database free, name, disabled users, database dir, data dir,
	 * mode, version, id, range, data used, database used. A swap between neighbouring longs or
	 * Strings still compiles.
	 */
	public ServerSummary(long containersDataFreeSpace, long containersDatabaseFreeSpace, String serverName, long disabledUsers,
						 String containersDatabaseDir, String containersDataDir, String mode, String buildVersion, String buildId, int protectionRange, long containersDataUsedSpace, long containersDatabaseUsedSpace) {

		this.containersDataFreeSpace = containersDataFreeSpace;
		this.containersDatabaseFreeSpace = containersDatabaseFreeSpace;
		this.serverName = serverName;
		this.disabledUsers = disabledUsers;
		this.containersDatabaseDir = containersDatabaseDir;
		this.containersDataDir = containersDataDir;
		this.mode = mode;
		this.buildVersion = buildVersion;
		this.buildId = buildId;
		this.protectionRange = protectionRange;
		this.containersDataUsedSpace = containersDataUsedSpace;
		this.containersDatabaseUsedSpace = containersDatabaseUsedSpace;
	}

	public long getContainersDatabaseUsedSpace() {
		return containersDatabaseUsedSpace;
	}

	public long getContainersDataUsedSpace() {
		return containersDataUsedSpace;
	}

	public String getServerName() {
		return serverName;
	}

	public long getDisabledUsers() {
		return disabledUsers;
	}

	public long getContainersDataFreeSpace() {
		return containersDataFreeSpace;
	}

	public long getContainersDatabaseFreeSpace() {
		return containersDatabaseFreeSpace;
	}

	public String getContainersDatabaseDir() {
		return containersDatabaseDir;
	}

	public String getContainersDataDir() {
		return containersDataDir;
	}

	public String getMode() {
		return mode;
	}

	public String getBuildVersion() {
		return buildVersion;
	}

	public String getBuildId() {
		return buildId;
	}

	public int getProtectionRange() {
		return protectionRange;
	}
}
