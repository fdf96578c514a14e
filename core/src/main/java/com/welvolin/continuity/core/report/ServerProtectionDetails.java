package com.welvolin.continuity.core.report;

import java.io.Serializable;
import java.util.List;

public class ServerProtectionDetails implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<UserProtectionSummary> userProtectionSummaries;

    public List<UserProtectionSummary> getUserProtectionSummaries() {
        return userProtectionSummaries;
    }

    public ServerProtectionDetails(List<UserProtectionSummary> userProtectionSummaries) {
        this.userProtectionSummaries = userProtectionSummaries;
    }
}
