/*
 * Holds one dashboard statistics summary so it can be stored and read back later.
 */
package com.welvolin.continuity.server.reporting;

import com.welvolin.continuity.core.report.DashboardStatisticsSummary;

public interface DashboardStatisticsCache
{

    void cacheDashboardStatisticsSummary(DashboardStatisticsSummary dashboardStatistics);

    DashboardStatisticsSummary getDashboardStatisticsSummary();
}
