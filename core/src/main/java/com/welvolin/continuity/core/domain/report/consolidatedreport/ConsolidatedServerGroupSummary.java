package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.ServerGroup;
import java.util.Date;

public class ConsolidatedServerGroupSummary extends ConsolidatedSummary {
    private static final long serialVersionUID = 1L;
    private ServerGroup serverGroup;

    public ServerGroup getServerGroup() {
        return serverGroup;
    }

    public ConsolidatedServerGroupSummary(ServerGroup serverGroup, Date runDate) {
        this.serverGroup = serverGroup;
        setRunDate(runDate);
    }
}
