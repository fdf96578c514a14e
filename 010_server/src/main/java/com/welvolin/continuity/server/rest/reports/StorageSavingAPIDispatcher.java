/*
 * Serves the storage saving report at "/reports/storagesaving". execute combines the reporting
 * service's data protection summary with the server policy's dedupe flag into one ordered map
 * keyed by the column headers. The COLUMNS array drives both the keys of that map and the lookups
 * in the CSV row mapper, so JSON field names and CSV headers are the same strings.
 */
package com.welvolin.continuity.server.rest.reports;

import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.store.DataProtectionSummary;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.reporting.RemoteReportingService;
import com.welvolin.continuity.server.rest.mapper.BaseCSVRowMapper;
import com.welvolin.continuity.server.rest.mapper.CSVRowMapper;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A REST API for accessing storage saving report
 */
@Component
public class StorageSavingAPIDispatcher extends AbstractReportsAPIDispatcher {

    /**
     * Serves as both the CSV header row and the map keys, so renaming an entry also renames the
     * matching JSON field.
     */
    private static final String[] COLUMNS = {
            "Data protected", "Backup size", "Storage used", "Storage saved", "Ratio", "Deduplication enabled"
    };

    @Autowired
    private RemoteReportingService reportingService;

    @Autowired
    private RemoteServerConfigurationService configurationService;

    @Override
    protected Class<? extends CSVRowMapper> getRowMapperClass() {
        return StorageSavingCSVRowMapper.class;
    }

    @Override
    protected String[] getColumns() {
        return COLUMNS;
    }

    @Override
    protected Object execute(HttpServletRequest request, HttpServletResponse response) {
        DataProtectionSummary dataProtectionSummary =
                reportingService.getDataProtectionSummary();
        ServerPolicy serverPolicy =
                configurationService.getServerPolicy();
        // A missing server policy is treated as dedupe disabled rather than causing a failure.
        boolean dedupeEnabled = serverPolicy != null && serverPolicy.isDedupeEnabled();
        return data(dataProtectionSummary, dedupeEnabled);
    }

    private Map<String, Object> data(DataProtectionSummary dataProtectionSummary, boolean dedupeEnabled) {
        // LinkedHashMap keeps insertion order, so the JSON fields appear in the same order as the
        // CSV columns.
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        // The running index pairs each value with the next header. For example, the fifth put uses
        // index 4, "Ratio", for the deduplication ratio. Reordering these lines would put values
        // under the wrong labels.
        int index = 0;
        data.put(COLUMNS[index++], dataProtectionSummary.getDataProtected());
        data.put(COLUMNS[index++], dataProtectionSummary.getDataBackedUp());
        data.put(COLUMNS[index++], dataProtectionSummary.getDataUsed());
        data.put(COLUMNS[index++], dataProtectionSummary.getStorageSaved());
        data.put(COLUMNS[index++], dataProtectionSummary.getDeduplicationRatio());
        data.put(COLUMNS[index++], dedupeEnabled);
        return data;
    }

    @Override
    protected String getContext() {
        return "storagesaving";
    }

    static class StorageSavingCSVRowMapper extends BaseCSVRowMapper<Map<String, Object>> {
        @Override
        protected Object[] doMapRow(Map<String, Object> data) {
            // Looks up every header in order. A header missing from the map yields null, which
            // BaseCSVRowMapper writes as an empty cell.
            Object[] result = new Object[COLUMNS.length];
            int index = 0;
            for (String column : COLUMNS) {
                result[index++] = data.get(column);
            }
            return result;
        }
    }

}
