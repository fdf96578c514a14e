package com.welvolin.continuity.core.report;

public interface DashboardStatisticsDao {
    /** The statistics last generated, or null before the first generation. */
    DashboardStatisticsSummary getCachedDashboardStatisticsSummary();

    /** Statistics computed now, not cached. */
    DashboardStatisticsSummary getDashboardStatisticsSummary();

    /** Computes the statistics and caches them. */
    void generateDashboardStatisticsSummary();
}
