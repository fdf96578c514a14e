package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.welvolin.continuity.core.store.DataProtectionSummary;
import com.welvolin.continuity.core.store.StorageSummary;
import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The totals of a consolidated report over the servers that reported.
 */
public class ConsolidatedReportInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Collection<ConsolidatedServerSummary> serverSummaries;
    private int noOfServers;
    private int noOfSuccessful;
    private long totalUsers;
    private long protectedUsers;
    private long activeLicenses;
    private long availableLicenses;
    private long disabledUsers;
    private boolean dedupeEnabled;
    private DataProtectionSummary dataProtectionSummary;
    private StorageSummary storageSummary;
    private final Map<BackupSessionEventReasonCategory, Long> userStatus = new LinkedHashMap<BackupSessionEventReasonCategory, Long>();
    private final Map<String, Long> agentVersions = new TreeMap<String, Long>();
    private final Map<String, Long> serverVersions = new TreeMap<String, Long>();

    public Collection<ConsolidatedServerSummary> getServerSummaries() {
        return serverSummaries;
    }

    public int getNoOfServers() {
        return noOfServers;
    }

    public int getNoOfSuccessful() {
        return noOfSuccessful;
    }

    public long getTotalUsers() {
        return totalUsers;
    }

    public long getProtectedUsers() {
        return protectedUsers;
    }

    public long getActiveLicenses() {
        return activeLicenses;
    }

    public long getAvailableLicenses() {
        return availableLicenses;
    }

    public long getDisabledUsers() {
        return disabledUsers;
    }

    public boolean isDedupeEnabled() {
        return dedupeEnabled;
    }

    public DataProtectionSummary getDataProtectionSummary() {
        return dataProtectionSummary;
    }

    public StorageSummary getStorageSummary() {
        return storageSummary;
    }

    public ConsolidatedReportInfo(ConsolidatedSummary summary) {
        serverSummaries = summary.getServerSummaries();
        long dataProtected = 0, dataBackedUp = 0, dataUsed = 0, dedupeUsed = 0, dedupeAvailable = 0, storageUsed = 0, storageAvailable = 0;
        for (ConsolidatedServerSummary server : serverSummaries) {
            noOfServers++;
            if (server.isError()) {
                continue;
            }
            noOfSuccessful++;
            totalUsers += server.getTotalUsers();
            protectedUsers += server.getProtectedUsers();
            disabledUsers += server.getNoDisabledUsers();
            if (server.getLicenseStatistics() != null) {
                activeLicenses += server.getLicenseStatistics().getActive();
                availableLicenses += server.getLicenseStatistics().getAvailable();
            }
            addAll(userStatus, server.getUserStatus());
            addAll(agentVersions, server.getAgentVersions());
            if (server.getVersion() != null) {
                add(serverVersions, server.getVersion(), 1L);
            }
            DataProtectionSummary data = server.getDataProtectionSummary();
            if (data != null) {
                dataProtected += data.getDataProtected();
                dataBackedUp += data.getDataBackedUp();
                dataUsed += data.getDataUsed();
                dedupeUsed += data.getDedupeDataUsed();
                dedupeAvailable += data.getDedupeDataAvailable();
            }
            if (server.getStorageSummary() != null) {
                storageUsed += server.getStorageSummary().getStorageUsed();
                storageAvailable += server.getStorageSummary().getStorageAvailable();
            }
            dedupeEnabled |= server.isDedupeEnabled();
        }
        dataProtectionSummary = dedupeEnabled
                ? DataProtectionSummary.createDedupeSummary(dataProtected, dataBackedUp, dataUsed, dedupeUsed, dedupeAvailable)
                : DataProtectionSummary.createNonDedupeSummary(dataProtected, dataBackedUp);
        storageSummary = new StorageSummary(storageUsed, storageAvailable);
    }

    private static <K> void addAll(Map<K, Long> to, Map<K, Long> from) {
        if (from != null) {
            for (Map.Entry<K, Long> entry : from.entrySet()) {
                add(to, entry.getKey(), entry.getValue());
            }
        }
    }

    private static <K> void add(Map<K, Long> to, K key, Long count) {
        Long old = to.get(key);
        to.put(key, (old == null ? 0 : old) + (count == null ? 0 : count));
    }

    public long getUnProtectedUsers() {
        return totalUsers - protectedUsers;
    }

    public double getProtectedFactor() {
        return totalUsers == 0 ? 0 : (double) protectedUsers / totalUsers;
    }

    public double getUnprotectedFactor() {
        return totalUsers == 0 ? 0 : (double) getUnProtectedUsers() / totalUsers;
    }

    /** Users by the outcome category of their latest backup. */
    public Map<BackupSessionEventReasonCategory, Long> getUserStatus() {
        return userStatus;
    }

    public Map<String, Long> getAgentVersions() {
        return agentVersions;
    }

    /** The number of servers of each version. */
    public Map<String, Long> getServerVersions() {
        return serverVersions;
    }
}
