/*
 * Serves the backup status report at "/reports/backupstatus". execute asks the reporting service
 * for the server protection details and returns their per-user protection summaries. The result is
 * written as JSON, or as CSV with one row per user built by UserProtectionSummaryCSVRowMapper.
 */
package com.welvolin.continuity.server.rest.reports;

import com.welvolin.continuity.core.report.ServerProtectionDetails;
import com.welvolin.continuity.core.report.UserProtectionSummary;
import com.welvolin.continuity.server.reporting.RemoteReportingService;
import com.welvolin.continuity.server.rest.mapper.BaseCSVRowMapper;
import com.welvolin.continuity.server.rest.mapper.CSVRowMapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A REST API for accessing backup status report
 */
@Component
public class BackupStatusAPIDispatcher extends AbstractReportsAPIDispatcher {

    @Autowired
    private RemoteReportingService reportingService;

    @Override
    protected Class<? extends CSVRowMapper> getRowMapperClass() {
        return UserProtectionSummaryCSVRowMapper.class;
    }

    @Override
    protected String[] getColumns() {
        // These 17 headers match, in order, the 17 values that UserProtectionSummaryCSVRowMapper
        // returns. A column must be added, removed or moved in both places together.
        return new String[]{"User ID", "Group", "Fullname", "Username",
                "Backup Status", "Protected date", "Last event", "Last event date", "Last seen",
                "Quota used", "Quote allocated",
                "Computer name", "IPV4", "IPV6", "OS", "Agent version", "Activation date"
        };
    }

    @Override
    protected Object execute(HttpServletRequest request, HttpServletResponse response) {
        ServerProtectionDetails serverProtectionDetails =
                reportingService.getServerProtectionDetails();
        // The per-user summaries form the whole response body; in CSV each summary becomes one
        // row.
        return serverProtectionDetails.getUserProtectionSummaries();
    }

    @Override
    protected String getContext() {
        return "backupstatus";
    }

    /**
     * Any Date among these values is rendered by BaseCSVRowMapper in the shared yyyy-MM-dd
     * HH:mm:ss form, and any null becomes an empty cell.
     */
    static class UserProtectionSummaryCSVRowMapper extends BaseCSVRowMapper<UserProtectionSummary> {
        @Override
        public Object[] doMapRow(UserProtectionSummary object) {
            // Position here fixes the column each value lands under. For example, index 5,
            // "Protected date", takes getLastProtected, and index 6, "Last event", takes
            // getOutcomeEventReason.
            return new Object[]{
                    object.getUserId(),
                    object.getGroupName(),
                    object.getFullName(),
                    object.getUserName(),
                    object.getProtectionStatus(),
                    object.getLastProtected(),
                    object.getOutcomeEventReason(),
                    object.getOutcomeEventDate(),
                    object.getLastSeen(),
                    object.getQuotaUsed(),
                    object.getQuotaAllocated(),
                    object.getComputerName(),
                    object.getIp4Address(),
                    object.getIp6Address(),
                    object.getOperatingSystem(),
                    object.getAgentVersion(),
                    object.getActivationDate()
            };
        }
    }

}
