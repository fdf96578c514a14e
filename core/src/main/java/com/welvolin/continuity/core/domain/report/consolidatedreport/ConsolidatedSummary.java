package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.report.ProtectionFactor;
import java.io.Serializable;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

/**
 * The server summaries of one consolidated report run.
 */
public class ConsolidatedSummary implements Serializable {
    private static final long serialVersionUID = 1L;
    private Date runDate;
    private Set<ConsolidatedServerSummary> serverSummaries = new TreeSet<ConsolidatedServerSummary>();

    public Date getRunDate() {
        return runDate;
    }

    public void setRunDate(Date runDate) {
        this.runDate = runDate;
    }

    public Set<ConsolidatedServerSummary> getServerSummaries() {
        return serverSummaries;
    }

    public void setServerSummaries(Set<ConsolidatedServerSummary> serverSummaries) {
        this.serverSummaries = serverSummaries;
    }

    /** The protection factors of the servers that reported, added up. */
    public ProtectionFactor getProtectionFactor() {
        ProtectionFactor factor = new ProtectionFactor();
        for (ConsolidatedServerSummary summary : serverSummaries) {
            if (!summary.isError() && summary.getProtectionFactor() != null) {
                factor = factor.plus(summary.getProtectionFactor());
            }
        }
        return factor;
    }

    public double calcProtectionFactor() {
        return getProtectionFactor().calcProtectionFactor();
    }
}
