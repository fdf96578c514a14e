/*
 * Keeps the last summary handed in, in memory, and replaces any earlier one on each new call.
 */
package com.welvolin.continuity.server.reporting;

import com.welvolin.continuity.core.report.DashboardStatisticsSummary;

import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class DashboardStatisticsCacheImpl implements DashboardStatisticsCache
{

    /**
     * Null until the first cache call, so readers must handle null.
     */
    private DashboardStatisticsSummary summary;

    @Override
    public void cacheDashboardStatisticsSummary(final DashboardStatisticsSummary summary)
    {
        // Rejects null, so once a summary is set the cached value never returns to null.
        Assert.notNull(summary, "The dashboard statistics must be specified.");
        this.summary = summary;
    }

    @Override
    public DashboardStatisticsSummary getDashboardStatisticsSummary()
    {
        return summary;
    }
}
