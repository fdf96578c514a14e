/*
 * Serves the license status report at "/reports/licensestatus". execute returns the single license
 * summary from the license service. The row mapper turns it into seven columns: license state,
 * organisation, two dates and three seat counts.
 */
package com.welvolin.continuity.server.rest.reports;

import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.server.license.RemoteLicenseService;
import com.welvolin.continuity.server.rest.mapper.BaseCSVRowMapper;
import com.welvolin.continuity.server.rest.mapper.CSVRowMapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A REST API for accessing license status report
 */
@Component
public class LicenseStatusAPIDispatcher extends AbstractReportsAPIDispatcher {

    @Autowired
    private RemoteLicenseService licenseService;

    @Override
    protected Class<? extends CSVRowMapper> getRowMapperClass() {
        return LicenseStatusCSVRowMapper.class;
    }

    @Override
    protected String[] getColumns() {
        // The "Start date" column is filled from getActivationDate, and the three license counts
        // from the seat getters, each by matching position in the mapper.
        return new String[] {
                "License status", "Organisation", "Start date", "Expiry date", "Total licenses",
                "Active licenses", "Available licenses"
        };
    }

    @Override
    protected Object execute(HttpServletRequest request, HttpServletResponse response) {
        // This one summary object is the whole response body, not a list.
        return licenseService.retrieveLicense();
    }

    @Override
    protected String getContext() {
        return "licensestatus";
    }

    static class LicenseStatusCSVRowMapper extends BaseCSVRowMapper<LicenseSummary> {
        @Override
        public Object[] doMapRow(LicenseSummary licenseSummary) {
            // The two date values are written in the shared yyyy-MM-dd HH:mm:ss form when they are
            // Date objects, and a null becomes an empty cell.
            return new Object[]{ licenseSummary.getLicenseState(),
                    licenseSummary.getOrganisation(),
                    licenseSummary.getActivationDate(),
                    licenseSummary.getExpiryDate(),
                    licenseSummary.getLicensedSeats(),
                    licenseSummary.getActiveSeats(),
                    licenseSummary.getAvailableSeats()
            };
        }
    }

}
