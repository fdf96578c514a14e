/*
 * Serves the group status report at "/reports/groupstatus". execute walks from the server
 * protection summary to its protection groups and returns the list of group protection summaries.
 * Each group then becomes one CSV row: its name, followed by the user counts and factors from its
 * protection rating.
 */
package com.welvolin.continuity.server.rest.reports;

import com.welvolin.continuity.core.report.GroupProtectionSummary;
import com.welvolin.continuity.core.report.ProtectionGroups;
import com.welvolin.continuity.core.report.ServerProtectionSummary;
import com.welvolin.continuity.server.reporting.RemoteReportingService;
import com.welvolin.continuity.server.rest.mapper.BaseCSVRowMapper;
import com.welvolin.continuity.server.rest.mapper.CSVRowMapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A REST API for accessing group status report
 */
@Component
public class GroupStatusAPIDispatcher extends AbstractReportsAPIDispatcher {

    @Autowired
    private RemoteReportingService reportingService;

    @Override
    protected Class<? extends CSVRowMapper> getRowMapperClass() {
        return GroupProtectionSummaryCSVRowMapper.class;
    }

    @Override
    protected String[] getColumns() {
        // Six headers, paired by position with the six values the row mapper returns.
        return new String[] {
                "Group name", "Total Users", "Protected users", "Protected factor",
                "Unprotected users", "Unprotected factor"
        };
    }

    @Override
    protected Object execute(HttpServletRequest request, HttpServletResponse response) {
        ServerProtectionSummary serverProtectionSummary =
                reportingService.getServerProtectionSummary();
        // The per-group list is reached through ServerProtectionSummary and then ProtectionGroups.
        ProtectionGroups protectionGroups = serverProtectionSummary.getProtectionGroups();
        return protectionGroups.getGroupProtectionSummaries();
    }

    @Override
    protected String getContext() {
        return "groupstatus";
    }

    /**
     * Reads the group name once and the group's protection rating five times, one column each.
     */
    static class GroupProtectionSummaryCSVRowMapper extends BaseCSVRowMapper<GroupProtectionSummary> {
        @Override
        public Object[] doMapRow(GroupProtectionSummary summary) {
            // Expects each summary to carry a protection rating, because the result of
            // getProtectionRating is dereferenced for every count and factor.
            return new Object[]{ summary.getGroupName(),
                    summary.getProtectionRating().getTotalUsers(),
                    summary.getProtectionRating().getProtectedUsers(),
                    summary.getProtectionRating().getProtectedFactor(),
                    summary.getProtectionRating().getUnprotectedUsers(),
                    summary.getProtectionRating().getUnprotectedFactor()
            };
        }
    }

}
