package com.welvolin.continuity.core.offlinebackup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineBackupMonitoringStateDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String currentServer;
    private String archive;
    private Integer totalServersToProcess;
    private Integer numServersProcessed;
    private Integer totalUsersToProcess;
    private Integer numUsersProcessed;
    private Integer successfulUsersProcessed;
    private Integer failedUsersProcessed;
    private OfflineBackupOperation operation;
    private OfflineBackupProgressStatus progress;
    private List<OfflineBackupMonitoringEvent> eventLog = new ArrayList<OfflineBackupMonitoringEvent>();
    private List<String> serversProcessed = new ArrayList<String>();
    private Map<String, Integer> serverSuccessSummary = new HashMap<String, Integer>();
    private Map<String, Integer> serverFailureSummary = new HashMap<String, Integer>();

    public String getCurrentServer() {
        return currentServer;
    }

    public String getArchive() {
        return archive;
    }

    public Integer getTotalServersToProcess() {
        return totalServersToProcess;
    }

    public Integer getNumServersProcessed() {
        return numServersProcessed;
    }

    public Integer getTotalUsersToProcess() {
        return totalUsersToProcess;
    }

    public Integer getNumUsersProcessed() {
        return numUsersProcessed;
    }

    public Integer getSuccessfulUsersProcessed() {
        return successfulUsersProcessed;
    }

    public Integer getFailedUsersProcessed() {
        return failedUsersProcessed;
    }

    public OfflineBackupOperation getOperation() {
        return operation;
    }

    public OfflineBackupProgressStatus getProgress() {
        return progress;
    }

    /** The state before any export or import ran. */
    public OfflineBackupMonitoringStateDTO() {
    }

    public OfflineBackupMonitoringStateDTO(String currentServer, String archive, Integer totalServersToProcess, Integer numServersProcessed,
            Integer totalUsersToProcess, Integer numUsersProcessed, Integer successfulUsersProcessed, Integer failedUsersProcessed,
            OfflineBackupOperation operation, OfflineBackupProgressStatus progress, List<OfflineBackupMonitoringEvent> eventLog,
            List<String> serversProcessed, Map<String, Integer> serverSuccessSummary, Map<String, Integer> serverFailureSummary) {
        this.currentServer = currentServer;
        this.archive = archive;
        this.totalServersToProcess = totalServersToProcess;
        this.numServersProcessed = numServersProcessed;
        this.totalUsersToProcess = totalUsersToProcess;
        this.numUsersProcessed = numUsersProcessed;
        this.successfulUsersProcessed = successfulUsersProcessed;
        this.failedUsersProcessed = failedUsersProcessed;
        this.operation = operation;
        this.progress = progress;
        this.eventLog = eventLog;
        this.serversProcessed = serversProcessed;
        this.serverSuccessSummary = serverSuccessSummary;
        this.serverFailureSummary = serverFailureSummary;
    }

    public List<OfflineBackupMonitoringEvent> getEventLog() {
        return eventLog;
    }

    public List<String> getServersProcessed() {
        return serversProcessed;
    }

    /** Users of the server imported successfully (0 for a server not processed). */
    public int getSuccessfulImports(String server) {
        Integer count = serverSuccessSummary.get(server);
        return count == null ? 0 : count;
    }

    public int getFailureImports(String server) {
        Integer count = serverFailureSummary.get(server);
        return count == null ? 0 : count;
    }
}
