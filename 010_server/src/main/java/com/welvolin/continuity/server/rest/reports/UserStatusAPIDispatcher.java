/*
 * Builds the "userstatus" report from the reporting service's server protection summary: each
 * outcome category and its occurrence count becomes one two-entry map, and execute returns the
 * list of these maps. The nested row mapper reads the same two keys back in the order of the
 * "Category" and "Users" headers from getColumns. The CSV output depends on the keys, the column
 * order and the mapper array all agreeing.
 */
package com.welvolin.continuity.server.rest.reports;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.welvolin.continuity.core.report.ProtectionOutcome;
import com.welvolin.continuity.core.report.ServerProtectionSummary;
import com.welvolin.continuity.server.reporting.RemoteReportingService;
import com.welvolin.continuity.server.rest.mapper.BaseCSVRowMapper;
import com.welvolin.continuity.server.rest.mapper.CSVRowMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserStatusAPIDispatcher extends AbstractReportsAPIDispatcher {

    /**
     * Shared by execute, which writes these keys, and the row mapper, which reads them. Changing
     * only one side would give null cells.
     */
    public static final String CATEGORY = "category";
    public static final String COUNT = "count";
    @Autowired
    private RemoteReportingService reportingService;

    @Override
    protected Class<? extends CSVRowMapper> getRowMapperClass() {
        return ProtectionOutcomeCSVRowMapper.class;
    }

    @Override
    protected String[] getColumns() {
        // Position matters: index 0 must line up with the category and index 1 with the count in
        // doMapRow's array.
        return new String[]{
                "Category",
                "Users"
        };
    }

    @Override
    protected Object execute(HttpServletRequest request, HttpServletResponse response) {
        ServerProtectionSummary serverProtectionSummary = reportingService.getServerProtectionSummary();
        ProtectionOutcome protectionOutcome = serverProtectionSummary.getProtectionOutcome();

        List<Map<String, Object>> data=new ArrayList<Map<String, Object>>();

        // Keys are outcome categories and values are how often each occurred, e.g. one category
        // with 3 gives the CSV row category,3.
        Map<BackupSessionEventReasonCategory,Long> outcomeOccurrences= protectionOutcome.getOutcomeOccurrences();

        // Produces one row per category, in the map's own iteration order. An empty map yields an
        // empty list, so the report has headers only.
        for(Map.Entry<BackupSessionEventReasonCategory, Long> occurrence:outcomeOccurrences.entrySet()){
            HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put(CATEGORY, occurrence.getKey());
            properties.put(COUNT, occurrence.getValue());
            data.add(properties);
        }
        return data;
    }

    @Override
    protected String getContext() {
        return "userstatus";
    }

    static class ProtectionOutcomeCSVRowMapper extends BaseCSVRowMapper<Map<String, Object>> {

        @Override
        public Object[] doMapRow(Map<String, Object> map) {
            // Returns the cells in header order; a missing key gives a null cell rather than an
            // exception.
            return new Object[]{
                    map.get(CATEGORY),
                    map.get(COUNT)
            };
        }
    }
}
