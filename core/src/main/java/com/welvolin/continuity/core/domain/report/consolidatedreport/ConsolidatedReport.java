package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.ServerGroup;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ConsolidatedReport extends ConsolidatedSummary {
    private static final long serialVersionUID = 1L;
    private Long id;
    private Set<ServerGroup> serverGroups = new TreeSet<ServerGroup>();
    private transient Collection<ConsolidatedServerGroupSummary> groupSummaries;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ConsolidatedReport() {
    }

    public static ConsolidatedReport ran(Date runDate) {
        ConsolidatedReport report = new ConsolidatedReport();
        report.setRunDate(runDate);
        return report;
    }

    public Set<ServerGroup> getServerGroups() {
        return serverGroups;
    }

    public void setServerGroups(Set<ServerGroup> serverGroups) {
        this.serverGroups = serverGroups;
        this.groupSummaries = null;
    }

    public void add(ConsolidatedServerSummary summary) {
        getServerSummaries().add(summary);
        groupSummaries = null;
    }

    /** Recomputes what derives from the server summaries and server groups (the group summaries). */
    public void recalc() {
        List<ConsolidatedServerGroupSummary> result = new ArrayList<ConsolidatedServerGroupSummary>();
        for (ServerGroup group : serverGroups) {
            ConsolidatedServerGroupSummary groupSummary = new ConsolidatedServerGroupSummary(group, getRunDate());
            for (ConsolidatedServerSummary summary : getServerSummaries()) {
                if (summary.getServer() != null && group.contains(summary.getServer())) {
                    groupSummary.getServerSummaries().add(summary);
                }
            }
            result.add(groupSummary);
        }
        groupSummaries = result;
    }

    /** A summary of the report's servers for each server group of the report. */
    public Collection<ConsolidatedServerGroupSummary> getGroupSummaries() {
        if (groupSummaries == null) {
            recalc();
        }
        return groupSummaries;
    }
}
