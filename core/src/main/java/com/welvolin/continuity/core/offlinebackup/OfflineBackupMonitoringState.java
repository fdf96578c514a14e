package com.welvolin.continuity.core.offlinebackup;

import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringEvent.MonitoringEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The progress of the running (or last) offline backup export or import, from its events.
 */
public class OfflineBackupMonitoringState {
    private String archive = "";
    private Integer totalServerContainers = 0;
    private Integer totalUserContainers = 0;
    private OfflineBackupOperation operation;
    private OfflineBackupProgressStatus progress;
    private String currentServer;
    private final List<OfflineBackupMonitoringEvent> eventLog = new ArrayList<OfflineBackupMonitoringEvent>();
    private int numOfServersProcessed;

    public String getArchive() {
        return archive;
    }

    public void setArchive(String archive) {
        this.archive = archive;
    }

    public Integer getTotalServerContainers() {
        return totalServerContainers;
    }

    public void setTotalServerContainers(Integer totalServerContainers) {
        this.totalServerContainers = totalServerContainers;
    }

    public Integer getTotalUserContainers() {
        return totalUserContainers;
    }

    public void setTotalUserContainers(Integer totalUserContainers) {
        this.totalUserContainers = totalUserContainers;
    }

    public OfflineBackupOperation getOperation() {
        return operation;
    }

    public void setOperation(OfflineBackupOperation operation) {
        this.operation = operation;
    }

    public OfflineBackupProgressStatus getProgress() {
        return progress;
    }

    public void setProgress(OfflineBackupProgressStatus progress) {
        this.progress = progress;
    }

    public String getCurrentServer() {
        return currentServer;
    }

    public void setCurrentServer(String currentServer) {
        this.currentServer = currentServer;
    }

    public synchronized void addEvent(OfflineBackupMonitoringEvent event) {
        eventLog.add(event);
    }

    public synchronized List<OfflineBackupMonitoringEvent> getEventLog() {
        return new ArrayList<OfflineBackupMonitoringEvent>(eventLog);
    }

    public synchronized void incNumOfServersProcessed() {
        numOfServersProcessed++;
    }

    public synchronized Integer numOfServersProcessed() {
        return numOfServersProcessed;
    }

    private synchronized int count(String server, MonitoringEvent... kinds) {
        int count = 0;
        for (OfflineBackupMonitoringEvent event : eventLog) {
            if (event.getUser() != null && (server == null ? event.getServer() == null : server.equals(event.getServer()))
                    && Arrays.asList(kinds).contains(event.getEvent())) {
                count++;
            }
        }
        return count;
    }

    /** Users of the server done, successfully or not. */
    public Integer numOfUsersProcessed(String server) {
        return count(server, MonitoringEvent.SUCCESS, MonitoringEvent.FAIL);
    }

    public Integer numOfSuccessFullUsers(String server) {
        return count(server, MonitoringEvent.SUCCESS);
    }

    public Integer numOfFailedUsers(String server) {
        return count(server, MonitoringEvent.FAIL);
    }

    /** The servers started, in order. */
    public synchronized List<String> getServersProcessed() {
        List<String> servers = new ArrayList<String>();
        for (OfflineBackupMonitoringEvent event : eventLog) {
            if (event.isStartEvent() && event.getUser() == null && event.getServer() != null && !servers.contains(event.getServer())) {
                servers.add(event.getServer());
            }
        }
        return servers;
    }

    /** The number of users done successfully, by server. */
    public Map<String, Integer> getServerSuccessSummary() {
        Map<String, Integer> summary = new LinkedHashMap<String, Integer>();
        for (String server : getServersProcessed()) {
            summary.put(server, numOfSuccessFullUsers(server));
        }
        return summary;
    }

    public Map<String, Integer> getServerFailureSummary() {
        Map<String, Integer> summary = new LinkedHashMap<String, Integer>();
        for (String server : getServersProcessed()) {
            summary.put(server, numOfFailedUsers(server));
        }
        return summary;
    }
}
