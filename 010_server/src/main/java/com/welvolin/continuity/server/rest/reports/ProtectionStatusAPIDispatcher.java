/*
 * Serves the overall protection status at "/reports/protectionstatus". execute returns the
 * server-wide protection rating held in the reporting service's protection summary.
 * ProtectionRatingCSVRowMapper writes that rating's user counts and factors as five columns.
 */
package com.welvolin.continuity.server.rest.reports;

import com.welvolin.continuity.core.report.ProtectionRating;
import com.welvolin.continuity.core.report.ServerProtectionSummary;
import com.welvolin.continuity.server.reporting.RemoteReportingService;
import com.welvolin.continuity.server.rest.mapper.BaseCSVRowMapper;
import com.welvolin.continuity.server.rest.mapper.CSVRowMapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A REST API for accessing protection status report
 */
@Component
public class ProtectionStatusAPIDispatcher extends AbstractReportsAPIDispatcher {

    @Autowired
    private RemoteReportingService reportingService;

    @Override
    protected Object execute(HttpServletRequest request, HttpServletResponse response) {
        ServerProtectionSummary serverProtectionSummary =
                reportingService.getServerProtectionSummary();
        // This is the same rating type that GroupStatusAPIDispatcher reads for each group, but
        // here it covers the whole server.
        return serverProtectionSummary.getProtectionRating();
    }

    @Override
    protected String getContext() {
        return "protectionstatus";
    }

    @Override
    protected String[] getColumns() {
        // Five headers, paired by position with the five values returned by
        // ProtectionRatingCSVRowMapper.
        return new String[]{
                "Total users", "Protected users", "Protected factor",
                "Unprotected users", "Unprotected factor"
        };
    }

    @Override
    protected Class<? extends CSVRowMapper> getRowMapperClass() {
        return ProtectionRatingCSVRowMapper.class;
    }

    static class ProtectionRatingCSVRowMapper extends BaseCSVRowMapper<ProtectionRating> {
        @Override
        public Object[] doMapRow(ProtectionRating object) {
            // These values pass through toString in BaseCSVRowMapper, so how the factors look in
            // CSV depends on the type their getters return.
            return new Object[]{
                    object.getTotalUsers(),
                    object.getProtectedUsers(),
                    object.getProtectedFactor(),
                    object.getUnprotectedUsers(),
                    object.getUnprotectedFactor()
            };
        }
    }

}
