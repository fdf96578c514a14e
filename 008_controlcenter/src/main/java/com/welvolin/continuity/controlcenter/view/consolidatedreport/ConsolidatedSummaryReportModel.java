/*
 * Splits a consolidated summary's server summaries into three lists (fully protected, failed and
 * unprotected) once, in the constructor, and keeps the group name when the summary covers a server
 * group. The getters hand out the model's own list objects, so anything a caller does to a
 * returned list changes what later callers see.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedServerGroupSummary;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedServerSummary;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedSummary;

import java.util.ArrayList;
import java.util.List;

public class ConsolidatedSummaryReportModel {

    private final ConsolidatedSummary consolidatedSummary;

    private final String group;

    private final List<ConsolidatedServerSummary> protectedServerSummaries;

    private final List<ConsolidatedServerSummary> failedServerSummaries;

    private final List<ConsolidatedServerSummary> unprotectedServerSummaries;

    public ConsolidatedSummaryReportModel(ConsolidatedSummary consolidatedSummary) {
        if (consolidatedSummary == null) {
            throw new IllegalArgumentException("if consolidatedSummary is null");
        }
        this.consolidatedSummary = consolidatedSummary;
        if (consolidatedSummary instanceof ConsolidatedServerGroupSummary) {
            ConsolidatedServerGroupSummary groupSummary = (ConsolidatedServerGroupSummary) consolidatedSummary;
            // Only a server-group summary has a group name; for any other summary the group stays
            // null, and callers of getGroup must allow for that.
            this.group = groupSummary.getServerGroup().getName();
        } else {
            this.group = null;
        }
        // The three lists are filled only here, so the model reflects the server summaries as they
        // were at construction.
        protectedServerSummaries = new ArrayList<ConsolidatedServerSummary>();
        failedServerSummaries = new ArrayList<ConsolidatedServerSummary>();
        unprotectedServerSummaries = new ArrayList<ConsolidatedServerSummary>();
        for (ConsolidatedServerSummary summary : consolidatedSummary.getServerSummaries()) {
            // The order of these checks matters. A protection factor of exactly 1 is tested before
            // the error flag, so a server with factor 1 that also reports an error is counted as
            // protected. Only servers with another factor can be counted as failed, and those
            // without an error become unprotected.
            if (summary.calcProtectionFactor() == 1) {
                protectedServerSummaries.add(summary);
            } else if (summary.isError()) {
                failedServerSummaries.add(summary);
            } else {
                unprotectedServerSummaries.add(summary);
            }
        }
    }

    public ConsolidatedSummary getConsolidatedSummary() {
        return consolidatedSummary;
    }

    public String getGroup() {
        return group;
    }

    public List<ConsolidatedServerSummary> getProtectedServerSummaries() {
        return protectedServerSummaries;
    }

    public List<ConsolidatedServerSummary> getFailedServerSummaries() {
        return failedServerSummaries;
    }

    public List<ConsolidatedServerSummary> getUnprotectedServerSummaries() {
        return unprotectedServerSummaries;
    }
}
