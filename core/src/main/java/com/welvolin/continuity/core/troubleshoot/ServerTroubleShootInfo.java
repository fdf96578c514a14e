package com.welvolin.continuity.core.troubleshoot;

import com.welvolin.continuity.core.domain.license.LicenseSummary;
import java.util.Map;

public class ServerTroubleShootInfo extends TroubleShootInfo {
    private static final long serialVersionUID = 1L;
    private LicenseSummary licenseSummary;
    private Map<String, Integer> agentVersionSummary;

    public LicenseSummary getLicenseSummary() {
        return licenseSummary;
    }

    public void setLicenseSummary(LicenseSummary licenseSummary) {
        this.licenseSummary = licenseSummary;
    }

    public Map<String, Integer> getAgentVersionSummary() {
        return agentVersionSummary;
    }

    public void setAgentVersionSummary(Map<String, Integer> agentVersionSummary) {
        this.agentVersionSummary = agentVersionSummary;
    }
}
