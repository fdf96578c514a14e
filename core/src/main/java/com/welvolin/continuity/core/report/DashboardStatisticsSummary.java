package com.welvolin.continuity.core.report;

import com.welvolin.continuity.core.store.DataProtectionSummary;
import java.io.Serializable;

public class DashboardStatisticsSummary implements Serializable {
    private static final long serialVersionUID = 1L;
    private ServerProtectionSummary serverProtectionSummary;
    private ServerProtectionDetails serverProtectionDetails;
    private DataProtectionSummary dataProtectionSummary;

    public ServerProtectionSummary getServerProtectionSummary() {
        return serverProtectionSummary;
    }

    public ServerProtectionDetails getServerProtectionDetails() {
        return serverProtectionDetails;
    }

    public DataProtectionSummary getDataProtectionSummary() {
        return dataProtectionSummary;
    }

    private DashboardStatisticsSummary(ServerProtectionSummary serverProtectionSummary, DataProtectionSummary dataProtectionSummary) {
        this.serverProtectionSummary = serverProtectionSummary;
        this.serverProtectionDetails = new ServerProtectionDetails(serverProtectionSummary.getUserProtectionSummaries());
        this.dataProtectionSummary = dataProtectionSummary;
    }

    public static DashboardStatisticsSummaryBuilder builder() {
        return new DashboardStatisticsSummaryBuilder();
    }

    public static class DashboardStatisticsSummaryBuilder {
        private final ServerProtectionSummary.ServerProtectionSummaryBuilder protection = ServerProtectionSummary.builder();
        private DataProtectionSummary dataProtectionSummary;

        public DashboardStatisticsSummaryBuilder forProtectionRange(ProtectionRange protectionRange) {
            protection.forProtectionRange(protectionRange);
            return this;
        }

        public DashboardStatisticsSummaryBuilder withDataProtectionSummary(DataProtectionSummary dataProtectionSummary) {
            this.dataProtectionSummary = dataProtectionSummary;
            return this;
        }

        public DashboardStatisticsSummaryBuilder addUserProtectionSummary(UserProtectionSummary summary) {
            protection.addUserProtectionSummary(summary);
            return this;
        }

        public DashboardStatisticsSummary build() {
            return new DashboardStatisticsSummary(protection.build(), dataProtectionSummary);
        }
    }
}
