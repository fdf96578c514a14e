package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.DateRange;
import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.domain.report.ProtectionFactor;
import com.welvolin.continuity.core.report.ProtectionRange;
import com.welvolin.continuity.core.report.ServerProtectionSummary;
import com.welvolin.continuity.core.store.DataProtectionSummary;
import com.welvolin.continuity.core.store.StorageSummary;
import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What one server reported for a consolidated report, or why it could not; built as
 * {@code ConsolidatedServerSummary.ran(date).forServer(server)...}. Figures a summary lacks (an errored one) read as
 * zero; its users are those of its protection factor, which is stored with it.
 */
public class ConsolidatedServerSummary implements Serializable, Comparable<ConsolidatedServerSummary> {
    private static final long serialVersionUID = 1L;
    private Long id;
    private Server server;
    private Date runDate;
    private DateRange reportRange;
    private ProtectionRange protectionRange;
    private String errorMessage;
    private int noDisabledUsers;
    private LicenseStatistics licenseStatistics;
    private String version;
    private FreeStorageStatistics freeStorageStatistics;
    private DataProtectionSummary dataProtectionSummary;
    private StorageSummary storageSummary;
    private boolean dedupeEnabled;
    private Map<BackupSessionEventReasonCategory, Long> userStatus;
    private Map<String, Long> agentVersions;
    private BackupStatistics backupStatistics;
    private ProtectionFactor protectionFactor;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Server getServer() {
        return server;
    }

    public Date getRunDate() {
        return runDate;
    }

    public DateRange getReportRange() {
        return reportRange;
    }

    public ProtectionRange getProtectionRange() {
        return protectionRange;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getNoDisabledUsers() {
        return noDisabledUsers;
    }

    public LicenseStatistics getLicenseStatistics() {
        return licenseStatistics == null ? new LicenseStatistics() : licenseStatistics;
    }

    public String getVersion() {
        return version;
    }

    public FreeStorageStatistics getFreeStorageStatistics() {
        return freeStorageStatistics == null ? new FreeStorageStatistics() : freeStorageStatistics;
    }

    public DataProtectionSummary getDataProtectionSummary() {
        return dataProtectionSummary;
    }

    public StorageSummary getStorageSummary() {
        return storageSummary;
    }

    public boolean isDedupeEnabled() {
        return dedupeEnabled;
    }

    public long getTotalUsers() {
        return getProtectionFactor().getNoOfUsers();
    }

    public long getProtectedUsers() {
        return getProtectionFactor().getSuccessfulUserBackups();
    }

    public Map<BackupSessionEventReasonCategory, Long> getUserStatus() {
        return userStatus;
    }

    public Map<String, Long> getAgentVersions() {
        return agentVersions;
    }

    public BackupStatistics getBackupStatistics() {
        return backupStatistics;
    }

    public ProtectionFactor getProtectionFactor() {
        return protectionFactor == null ? new ProtectionFactor() : protectionFactor;
    }

    public ConsolidatedServerSummary() {
    }

    public static ConsolidatedServerSummary ran(Date runDate) {
        ConsolidatedServerSummary summary = new ConsolidatedServerSummary();
        summary.runDate = runDate;
        return summary;
    }

    public ConsolidatedServerSummary forServer(Server server) {
        this.server = server;
        return this;
    }

    public ConsolidatedServerSummary errored(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public ConsolidatedServerSummary errored(Exception e) {
        return errored(e.getMessage() != null ? e.getMessage() : e.getClass().getName());
    }

    public boolean isError() {
        return errorMessage != null;
    }

    public ConsolidatedServerSummary dateRange(DateRange reportRange) {
        this.reportRange = reportRange;
        return this;
    }

    public ConsolidatedServerSummary protectionRange(ProtectionRange protectionRange) {
        this.protectionRange = protectionRange;
        return this;
    }

    public ConsolidatedServerSummary disabledUsers(int disabledUsers) {
        this.noDisabledUsers = disabledUsers;
        return this;
    }

    public ConsolidatedServerSummary license(LicenseSummary license) {
        this.licenseStatistics = new LicenseStatistics(license.getLicensedSeats(), license.getActiveSeats(), license.getAvailableSeats());
        return this;
    }

    public ConsolidatedServerSummary version(String version) {
        this.version = version;
        return this;
    }

    public ConsolidatedServerSummary free(long freeDataStorage, long freeDatabaseStorage) {
        this.freeStorageStatistics = new FreeStorageStatistics(freeDataStorage, freeDatabaseStorage);
        return this;
    }

    public ConsolidatedServerSummary storage(DataProtectionSummary dataProtectionSummary, StorageSummary storageSummary, boolean dedupeEnabled) {
        this.dataProtectionSummary = dataProtectionSummary;
        this.storageSummary = storageSummary;
        this.dedupeEnabled = dedupeEnabled;
        return this;
    }

    public ConsolidatedServerSummary protectionSummary(ServerProtectionSummary protectionSummary) {
        this.userStatus = new LinkedHashMap<BackupSessionEventReasonCategory, Long>(protectionSummary.getProtectionOutcome().getOutcomeOccurrences());
        return this;
    }

    public ConsolidatedServerSummary agentVersions(Map<String, Long> agentVersions) {
        this.agentVersions = agentVersions;
        return this;
    }

    /** The backup statistics and protection factor of the users and their events of the date range. */
    public ConsolidatedServerSummary statistics(List<User> users, List<Event> events) {
        this.backupStatistics = new BackupStatistics(events);
        this.protectionFactor = ProtectionFactor.of(users, events);
        return this;
    }

    /** The part of the users whose latest backup succeeded (0 without figures). */
    public double calcProtectionFactor() {
        return protectionFactor == null ? 0 : protectionFactor.calcProtectionFactor();
    }

    /** Orders by server name, then run date. */
    public int compareTo(ConsolidatedServerSummary o) {
        String name = server == null ? "" : String.valueOf(server.getName());
        String otherName = o.server == null ? "" : String.valueOf(o.server.getName());
        int result = name.compareToIgnoreCase(otherName);
        if (result == 0 && runDate != null && o.runDate != null) {
            result = runDate.compareTo(o.runDate);
        }
        return result;
    }

    public static class LicenseStatistics implements Serializable {
        private static final long serialVersionUID = 1L;
        private long licensed;
        private long active;
        private long available;

        /** For the persistence layer. */
        private LicenseStatistics() {
        }

        public LicenseStatistics(long licensed, long active, long available) {
            this.licensed = licensed;
            this.active = active;
            this.available = available;
        }

        public long getLicensed() {
            return licensed;
        }

        public long getActive() {
            return active;
        }

        public long getAvailable() {
            return available;
        }
    }

    public static class FreeStorageStatistics implements Serializable {
        private static final long serialVersionUID = 1L;
        private long freeDataStorage;
        private long freeDatabaseStorage;

        /** For the persistence layer. */
        private FreeStorageStatistics() {
        }

        public FreeStorageStatistics(long freeDataStorage, long freeDatabaseStorage) {
            this.freeDataStorage = freeDataStorage;
            this.freeDatabaseStorage = freeDatabaseStorage;
        }

        public long getFreeDataStorage() {
            return freeDataStorage;
        }

        public long getFreeDatabaseStorage() {
            return freeDatabaseStorage;
        }
    }
}
