/*
 * Holds one snapshot of server activity for the dashboard: the server session summary, the free
 * space for containers data and for the containers database, the server's reserved disk space,
 * whether both containers locations share a partition, and whether the server is blocked.
 * DashboardEditor's activity worker builds it from admin and configuration service calls and
 * stores it in DashboardModel. After construction only the same-partition flag can change.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import com.welvolin.continuity.core.net.shared.ServerSessionSummary;

public class ActivityModel {

    private ServerSessionSummary serverSummary;

    private long containersDataFreeSpace;

    private long containersDatabaseFreeSpace;

    /**
     * Reserved disk space as reported by the admin service, in the same units as the free-space
     * figures.
     */
    private long serverReservedDiskSpace;

    private boolean samePartitionForContainersAndDatabase;

    /**
     * Blocked state at the time the model was built. The editor's block and unblock handlers read
     * the live state from the admin service instead of this value.
     */
    private boolean serverBlocked;

    /**
     * A null summary is rejected with IllegalArgumentException, so getServerSummary never returns
     * null. The space figures are stored as given, with no range check.
     */
    public ActivityModel(ServerSessionSummary serverSummary, long containersDataFreeSpace, long containersDatabaseFreeSpace, long serverReservedDiskSpace,
            String containersDataDir, String containersDatabaseDir, boolean samePartitionForContainersAndDatabase, boolean serverBlocked) {
        super();
        if (serverSummary == null) {
            throw new IllegalArgumentException("The server summary must be specified.");
        }
        this.serverSummary = serverSummary;
        this.containersDataFreeSpace = containersDataFreeSpace;
        this.containersDatabaseFreeSpace = containersDatabaseFreeSpace;
        this.serverReservedDiskSpace = serverReservedDiskSpace;
        this.serverBlocked = serverBlocked;
        this.samePartitionForContainersAndDatabase = samePartitionForContainersAndDatabase;
        
    }

    public ServerSessionSummary getServerSummary() {
        return serverSummary;
    }

    public long getContainersDataFreeSpace() {
        return containersDataFreeSpace;
    }

    public long getContainersDatabaseFreeSpace() {
        return containersDatabaseFreeSpace;
    }

    public long getServerReservedDiskSpace() {
        return serverReservedDiskSpace;
    }

    public boolean isServerBlocked() {
        return serverBlocked;
    }
    
    public boolean isSamePartitionForContainersAndDatabase() {
        return samePartitionForContainersAndDatabase;
    }

    /**
     * Set the flag indicating if the server containers data directory and
     * containers database directory are on the same or different volumes
     * partitions.
     * 
     * @param samePartitionForContainersAndDatabase
     *            True if the server containers data directory and containers
     *            database directory are on the same volume partition. False
     *            otherwise.
     */
    public void setSamePartitionForContainersAndDatabase(boolean samePartitionForContainersAndDatabase) {
        this.samePartitionForContainersAndDatabase = samePartitionForContainersAndDatabase;
    }
}
