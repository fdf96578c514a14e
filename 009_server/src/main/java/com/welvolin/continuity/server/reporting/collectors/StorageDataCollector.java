/*
 * Gathers storage figures for a report: it reads the storage summary, the data protection summary
 * and the server policy's deduplication flag, and writes them into a map the caller passes in.
 * Spring injects the three services through the setters, and collect needs all three to be set
 * before it runs.
 */
package com.welvolin.continuity.server.reporting.collectors;

import com.welvolin.continuity.server.brs.store.StorageManager;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.reporting.RemoteReportingService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Collects storage information related to the server (storage summary, data protection summary and whether
 * deduplication is enabled) and adds it to the report data.
 *
 */
@Component
public class StorageDataCollector implements Collector {
    private StorageManager storageManager;
    private RemoteReportingService reportingService;
    private RemoteServerConfigurationService serverConfigurationService;

    @Autowired
    public void setStorageManager(StorageManager storageManager) {
        this.storageManager = storageManager;
    }

    @Autowired
    public void setReportingService(RemoteReportingService reportingService) {
        this.reportingService = reportingService;
    }

    @Autowired
    public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService) {
        this.serverConfigurationService = serverConfigurationService;
    }

    @Override
    public void collect(Map<String, Object> data) {
        // Each call queries the services again. The fixed keys storageSummary,
        // dataProtectionSummary and dedupeEnabled overwrite any values already stored under those
        // keys in the shared map.
        data.put("storageSummary", storageManager.getSummary());
        data.put("dataProtectionSummary", reportingService.getDataProtectionSummary());
        data.put("dedupeEnabled", serverConfigurationService.getServerPolicy().isDedupeEnabled());
    }
}
